/*
 * Relays a broadcast with the post-detail action into DetailNActivity, copying every extra of the
 * incoming intent; other actions are ignored.
 */
package com.belsara.dudusns.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsara.dudusns.ui.activity.DetailNActivity;

/**
 * 自定义接收器
 */
public class MyMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 帖子详情
		if ("com.belsara.dudusns.DETAIL_POST_TIEZI".equals(intent.getAction())) {
			Intent intent2 = new Intent(context, DetailNActivity.class);
			intent2.putExtras(intent);
			// Required because a receiver context has no activity task.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}

	}
}
