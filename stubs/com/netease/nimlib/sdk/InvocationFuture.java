// Replacement for the NIM SDK's InvocationFuture: in memory, for this app's own use.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
