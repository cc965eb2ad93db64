/*
 * Listener list that is itself a listener: each callback is passed to every registered listener,
 * iterating over a snapshot so the list may change during delivery.
 */
package com.belsara.dudusns.dudu_library.task;

public class ListenerList extends SynchronizedList<TaskListener>
	implements TaskListener {

    @Override
	public void onSuccess(BaseTask task, Object[] params) {
		for (TaskListener listener : copyItems()) {
			listener.onSuccess(task, params);
		}
    }

    @Override
    public void onFailure(BaseTask task, Object[] params) {
        for (TaskListener listener : copyItems()) {
            listener.onFailure(task, params);
        }
    }
}
