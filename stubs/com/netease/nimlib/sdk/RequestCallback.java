// Replacement for the NIM SDK's RequestCallback: in memory, for this app's own use.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
