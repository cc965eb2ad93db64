/*
 * Runs tasks on a TaskExecutor pool whose threads are named TW#name#n, using the shared default
 * pool settings unless others are given.
 */
package com.belsara.dudusns.dudu_library.task;

public class DefaultTaskRunner extends ExecutorTaskRunner {

	public DefaultTaskRunner() {
		this("Default");
	}

	public DefaultTaskRunner(String name) {
		this(name, TaskExecutor.DEFAULT_CONFIG);
	}

	public DefaultTaskRunner(String name, TaskExecutor.PoolConfig poolConfig) {
		super(new TaskExecutor("TW#" + name, poolConfig));
	}
}
