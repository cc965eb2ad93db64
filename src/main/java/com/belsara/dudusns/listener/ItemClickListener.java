package com.belsara.dudusns.listener;

import android.view.View;

public interface ItemClickListener {
	public abstract void onItemClick2(View view, int position);
}
