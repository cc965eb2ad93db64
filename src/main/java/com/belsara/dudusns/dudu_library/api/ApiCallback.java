/*
 * Abstract receiver for one API request's result: ApiClient passes the response text to onSuccess
 * or a message to onFailure, and hands looper to its response handler.
 */
package com.belsara.dudusns.dudu_library.api;

import android.os.Looper;

import org.json.JSONException;

@SuppressWarnings("rawtypes")
public abstract class ApiCallback<T> {
    public Object[] args;
    public Looper looper;

    public ApiCallback() {
    }

    public ApiCallback(Object... args) {
        this.args = args;
    }

    public ApiCallback(Looper looper) {
        this.looper = looper;
    }

    public ApiCallback(Looper looper, Object... args) {
        this(looper);
        this.args = args;
    }

    public Looper getLooper() {
        return looper;
    }

    public abstract void onSuccess(T data) throws JSONException;

    public abstract void onFailure(String failInfo);

    /**
     * Called when the HTTP exchange ends; after a success this can come before onSuccess or
     * onFailure, because the body is parsed in a background task first.
     */
    public void onFinish() {

    }
}
