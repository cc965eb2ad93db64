// Replacement for the NIM SDK's request results: in memory, for this app's own use.
package com.netease.nimlib.sdk;

/**
 * 内存中的请求已经完成，结果先存下；设置回调后在主线程上交给回调。
 */
public class CallbackFuture<T> implements AbortableFuture<T> {

    private final T result;
    private final int code;

    private CallbackFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> CallbackFuture<T> success(T result) {
        return new CallbackFuture<>(result, 200);
    }

    public static <T> CallbackFuture<T> failed(int code) {
        return new CallbackFuture<>(null, code);
    }

    /**
     * Only onSuccess with code 200 or onFailed is ever called here; onException never fires,
     * unlike the SDK, where an error reaches it.
     */
    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        NIMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
