/*
 * Schedules tasks by key. submit prepares the task, checks it against an in-memory store, and runs
 * it only if it is new to the store. The runner callback removes a task from the store once its
 * run reports finished. Async results are posted to the given handler, by default the main thread.
 */
package com.belsara.dudusns.dudu_library.task;

import android.os.Handler;
import android.os.Looper;

public class DefaultScheduler implements Scheduler {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final TaskRunner runner;
	private final Handler handler;

	private final TaskStore store = new MemoryTaskStore();
	private final TaskRunner.Callback storeCallback = new TaskRunner.Callback() {
		@Override
		public void onComplete(BaseTask task, boolean finished) {
			if (finished) {
				removeTask(task);
			}
		}
	};

	public DefaultScheduler(TaskRunner runner, Handler handler) {
		runner.setCallback(storeCallback);
		this.runner = runner;
		this.handler = handler;
	}

	public DefaultScheduler(TaskRunner runner) {
		this(runner, mainHandler);
	}

	@Override
	public BaseTask submit(boolean async, String key, BaseTask task, Object... args) {
		task.params = new BaseTask.TaskParams(async, key, args);
		task.state = new BaseTask.TaskState();
		task.handler = handler;

		// When another task already holds the key, that task is returned and this one is not run.
		BaseTask ret = store.addOrGet(task);
		if (task == ret) {
			runner.execute2(task);
		}
		return ret;
	}

	public void removeTask(BaseTask task) {
		store.remove(task);
	}

	@Override
	public void cancelAll() {
		for (BaseTask task : store.getAll()) {
			// Tasks that have already started are dropped from the store, so a later submit with
			// the same key runs anew; every listed task gets the cancel flag.
			if (task.getRunCount() > 0) {
				store.remove(task);
			}
			task.cancel();
		}
	}
}
