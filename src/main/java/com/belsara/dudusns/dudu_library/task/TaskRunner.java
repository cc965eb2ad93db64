/*
 * Runs a task on an executor chosen per task, then tells the callback whether the run finished.
 * Async tasks use the subclass executor. Non-async tasks, or any task whose executor is null, run
 * synchronously on the caller's thread.
 */
package com.belsara.dudusns.dudu_library.task;

import java.util.concurrent.Executor;

public abstract class TaskRunner {
	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void execute2(final BaseTask task) {
		Executor executor = selectExecutor(task);
		executor.execute(createRunnable(task));
	}

	private final Executor selectExecutor(BaseTask task) {
		if (task.params.async) {
			Executor executor = getExecutor(task);
			if (null != executor) {
				return executor;
			}
		}
		return TaskExecutor.SYNC_EXECUTOR;
	}

	private final Runnable createRunnable(final BaseTask task) {
		return new Runnable() {
			@Override
			public void run() {
				// finished is false when the task asked to retry, which keeps it in
				// DefaultScheduler's store.
				boolean b = task.runTask();
				if (callback != null) {
					callback.onComplete(task, b);
				}
			}
		};
	}

	protected abstract Executor getExecutor(BaseTask task);

	public interface Callback {
		public void onComplete(BaseTask task, boolean finished);
	}

}
