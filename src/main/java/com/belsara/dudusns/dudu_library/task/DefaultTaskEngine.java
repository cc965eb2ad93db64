/*
 * Task engine wired to a DefaultScheduler over a DefaultTaskRunner, unless another runner is
 * supplied.
 */
package com.belsara.dudusns.dudu_library.task;

public class DefaultTaskEngine extends TaskEngine {

	public DefaultTaskEngine() {
		this(new DefaultTaskRunner());
	}

	public DefaultTaskEngine(TaskRunner runner) {
		super(new DefaultScheduler(runner));
	}
}
