// Replacement for the NIM SDK's Observer: in memory, for this app's own use.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
