/*
 * Task runner that hands every task to the one Executor given at construction.
 */
package com.belsara.dudusns.dudu_library.task;

import java.util.concurrent.Executor;

public class ExecutorTaskRunner extends TaskRunner {

	private Executor executor;

	public ExecutorTaskRunner(Executor executor) {
		this.executor = executor;
	}

	@Override
	protected Executor getExecutor(BaseTask task) {
		return executor;
	}
}
