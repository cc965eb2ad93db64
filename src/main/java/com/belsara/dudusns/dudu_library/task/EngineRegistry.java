/*
 * Keeps a static list of every constructed TaskEngine through weak references, so registration
 * does not stop an engine from being garbage collected.
 */
package com.belsara.dudusns.dudu_library.task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EngineRegistry {

	private static List<WeakReference<TaskEngine>> engines = new ArrayList<WeakReference<TaskEngine>>();

	public static void register(TaskEngine engine) {
		synchronized (engines) {
			engines.add(new WeakReference<TaskEngine>(engine));
		}
	}

}
