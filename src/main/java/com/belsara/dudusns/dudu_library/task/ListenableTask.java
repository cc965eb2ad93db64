/*
 * Task base that forwards success and failure results, together with the task itself, to each
 * listener in its ListenerList.
 */
package com.belsara.dudusns.dudu_library.task;

public abstract class ListenableTask extends BaseTask {

    private ListenerList listeners = new ListenerList();

    protected final void notifySuccess(Object[] results) {
        listeners.onSuccess(this, results);
    }

    protected final void notifyFailure(Object[] params) {
        listeners.onFailure(this, params);
    }

}
