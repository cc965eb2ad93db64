/*
 * Base for background tasks that run through runTask and report their outcome through overridable
 * hooks. A scheduler assigns the handler, params and state fields before the task runs. runTask
 * calls doInBackground with the stored args and records a thrown error as failure. finish then
 * routes the result to onResult and onSuccess, or to onFailure, either on the handler's thread or
 * inline. Cancelling only sets a flag that doInBackground must poll.
 */
package com.belsara.dudusns.dudu_library.task;

import android.os.Handler;

public abstract class BaseTask {

    Handler handler;
    TaskParams params;
    TaskState state;

    /**
     * Only marks the state; a running doInBackground keeps going unless it checks isCancelled.
     */
    public void cancel() {
        state.cancelled = true;
    }

    protected String getKey() {
        return params.key;
    }

    protected abstract Object[] doInBackground(Object[] params);

    protected boolean isCancelled() {
        return state.cancelled;
    }

    protected int getRunCount() {
        return state.runCount;
    }

    /**
     * Returns true when the result was delivered; false means retry was set during the run, so
     * nothing was dispatched.
     */
    boolean runTask() {
        state.runCount++;
        state.retry = false;

        // 执行任务
        Object[] ret = null;
        try {
            ret = doInBackground(params.args);
        } catch (Throwable e) {
            onError(e);
            state.failed = true;
        }

        // 任务结束的判断
        boolean finished = true;
        if (state.failed || !state.retry) {
            finish(ret);
        } else {
            finished = false;
        }

        return finished;
    }

    protected void onResult(Object[] params) {
    }

    protected void onError(Throwable e){}

    protected void onSuccess(Object[] params) {
    }

    protected void onFailure(Object[] params) {
    }

    protected final void finish(final Object[] params) {
        dispatch(!state.failed, params);
    }

    private final void dispatch(final boolean success, final Object[] params) {
        // Results go to the handler's thread only for async tasks that have a handler; otherwise
        // the hooks run on the thread that ran the task.
        if (this.params.async && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyResult(success, params);
                }
            });
        } else {
            notifyResult(success, params);
        }
    }

    private final void notifyResult(boolean success, Object[] params) {
        if (success) {
            onResult(params);
            onSuccess(params);
        } else {
            onFailure(params);
        }
    }

    static class TaskParams {
        boolean async;
        String key;
        Object[] args;

        TaskParams(boolean async, String key, Object[] args) {
            this.async = async;
            this.key = key;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Produces text such as B<T> K<key>.
            sb.append("B").append("<>".charAt(0)).append(async ? "T" : "F").append("<>".charAt(1));
            sb.append(" ");
            sb.append("K").append("<>".charAt(0)).append(key).append("<>".charAt(1));
            return sb.toString();
        }
    }

    static class TaskState {
        boolean failed;
        boolean cancelled;
        boolean retry;

        int runCount;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Shows only the run count and retry flag, for example C<2> P<F>; failed and cancelled
            // are not included.
            sb.append("C").append("<>".charAt(0)).append(runCount).append("<>".charAt(1)).append(" ");
            sb.append("P").append("<>".charAt(0)).append(retry ? "T" : "F").append("<>".charAt(1));
            return sb.toString();
        }
    }

    public final String describe(boolean showState) {
        StringBuilder sb = new StringBuilder();
        sb.append(params);
        if (showState) {
            sb.append(" ").append(state);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return describe(true);
    }

}
