/*
 * Keeps tasks in a HashMap keyed by task key, guarding every access with a lock on the map.
 */
package com.belsara.dudusns.dudu_library.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MemoryTaskStore implements TaskStore {

	public HashMap<String, BaseTask> tasks = new HashMap<String, BaseTask>();

	@Override
	public BaseTask addOrGet(BaseTask task) {
		String key = task.getKey();
		synchronized (tasks) {
			BaseTask t = tasks.get(key);
			if (t == null) {
				tasks.put(key, task);
			} else {
				task = t;
			}
			return task;
		}
	}

	@Override
	public BaseTask remove(BaseTask task) {
		String key = task.getKey();
		synchronized (tasks) {
			// Removes only when this exact instance is stored, so a finished task cannot evict a
			// different task that now holds its key; otherwise returns null.
			if (tasks.get(key) != task) {
				return null;
			}
			return tasks.remove(key);
		}
	}

	@Override
	public Collection<BaseTask> getAll() {
		synchronized (tasks) {
			// Returns a copy so callers can iterate and remove without holding the lock.
			return new ArrayList<BaseTask>(tasks.values());
		}
	}

}
