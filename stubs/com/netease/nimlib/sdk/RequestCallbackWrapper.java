// Replacement for the NIM SDK's RequestCallbackWrapper: in memory, for this app's own use.
package com.netease.nimlib.sdk;

/**
 * 三个回调合成一个：成功时code为200。
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
