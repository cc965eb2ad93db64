/*
 * Base holding a list of items; copyItems returns a snapshot taken under the list's lock, while
 * getItems(false) hands out the live list without locking.
 */
package com.belsara.dudusns.dudu_library.task;

import java.util.ArrayList;
import java.util.List;

public abstract class SynchronizedList<T> {

	protected final ArrayList<T> items = new ArrayList<T>();

	protected List<T> copyItems() {
		return getItems(true);
	}

	protected List<T> getItems(boolean copy) {
		if (copy) {
			synchronized (items) {
				return new ArrayList<T>(items);
			}
		} else {
			return items;
		}
	}

}
