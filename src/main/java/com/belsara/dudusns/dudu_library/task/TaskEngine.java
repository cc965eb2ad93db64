/*
 * Front end that builds a tag for each task and submits the task to the scheduler under that tag.
 * When another task already runs under the tag, the new task is linked to it as a child.
 */
package com.belsara.dudusns.dudu_library.task;

public class TaskEngine {

	private boolean disabled = false;

	private Scheduler scheduler;

	public TaskEngine(Scheduler scheduler) {
		this.scheduler = scheduler;
		EngineRegistry.register(this);
	}

	public String execute(Task task, Object... args) {
		return executeTask(true, task, args);
	}

	/**
	 * Returns the tag, or returns null without running anything when the engine is disabled.
	 */
	public String executeTask(boolean async, Task task, Object... args) {
		String tag = null;
		if (!disabled) {
			task.setEngine(this);
			tag  = Task.buildTag(task, args);
			Task ret = (Task) scheduler.submit(async, tag, task, args);
			if (ret != task) {
				task.attachTo(ret);
			}
		}
		return tag;
	}

	public void cancelAll() {
		scheduler.cancelAll();
	}
}
