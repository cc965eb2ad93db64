/*
 * Callbacks receiving the finished task and its result or failure arguments.
 */
package com.belsara.dudusns.dudu_library.task;

public interface TaskListener {
    public void onSuccess(BaseTask task, Object[] params);
    public void onFailure(BaseTask task, Object[] params);
}
