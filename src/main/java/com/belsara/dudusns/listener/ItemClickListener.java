/*
 * Callback for a tapped list item, giving its view and position.
 */
package com.belsara.dudusns.listener;

import android.view.View;

public interface ItemClickListener {
	public abstract void onItemClick(View view, int position);
}
