/*
 * Contract for keyed task storage: add a task or fetch the existing one, remove a task, and list
 * all tasks.
 */
package com.belsara.dudusns.dudu_library.task;

import java.util.Collection;

public interface TaskStore {

    BaseTask addOrGet(BaseTask task);

    BaseTask remove(BaseTask task);

	Collection<BaseTask> getAll();

}
