/*
 * Reacts to push-service callbacks. Registration and tag results are only logged, a shown push
 * with custom content is re-posted as a local notification plus an in-app local broadcast, and a
 * tapped push opens a screen. Both paths parse the same JSON custom content into node, feed_id,
 * post_id, weiba_id, lecture_id and im_chatroom_id, then pass these to the intent builders, which
 * pick the target activity from node. Any node other than feed_digg, comment, post_reward,
 * lecture_reward and lecture_start_warning yields an intent with no component.
 */
package com.belsara.dudusns.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.live.activity.LectureLiveActivity;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessggeReceiver extends XGPushBaseReceiver {
	/**
	 * Custom content of the latest pass-through text message, written by onTextMessage.
	 */
	private String lastCustomContent;

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		LogUtils.log("onRegisterResult");
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		LogUtils.log("onUnregisterResult");
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		LogUtils.log("onSetTagResult");
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		LogUtils.log("onDeleteTagResult");
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = message.getContent();
		lastCustomContent = message.getCustomContent();
		LogUtils.log("title:" + message.getTitle() + "content:" + text
				+ ";customContent:" + lastCustomContent);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		LogUtils.log("onNotifactionClickedResult" + message.getCustomContent());
		// Without a context no activity can be started, so a tap with a null context is ignored.
		if (context != null) {
			try {
				// Malformed custom content lands in the JSONException catch below and nothing
				// opens; keys that are missing come back from optString as empty strings.
				JSONObject jsonObject = new JSONObject(
						message.getCustomContent());
				
				String node = jsonObject.optString("node");
				String feed_id = jsonObject.optString("feed_id");
				String post_id = jsonObject.optString("post_id");
				String weiba_id = jsonObject.optString("weiba_id");
				String lecture_id = jsonObject.optString("lecture_id");
				String im_chatroom_id = jsonObject.optString("im_chatroom_id");
				Intent intent = createTargetIntent(context, node, feed_id,
						post_id, weiba_id, lecture_id, im_chatroom_id);
				// Only a recognised node gives the intent a component; for an unknown node it
				// stays null and nothing starts. Example: {"node":"comment","feed_id":"42"} opens
				// DetailNActivity with feed_id "42", IS_FRIENDS_CIRCLE 1 and display type 1.
				if (intent.getComponent() != null) {
					// The receiver context is not an activity, so starting one needs a new-task
					// flag; the lecture branches of the builder do not set it themselves.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {
		LogUtils.log("onNotifactionShowedResult");
		if (result != null) {
			String cusCon = result.getCustomContent();
			LogUtils.log("--->");
			// Pushes without custom content get no extra notification or broadcast here.
			if (!StringUtil.isEmpty(cusCon)) {
				String content = result.getContent();
				String title = result.getTitle();
				LogUtils.log("title:" + title + "content:" + content
						+ ";customContent:" + cusCon);
				showNotification(title, content, cusCon, context);
			}
		}
	}

	private void showNotification(String title, String content,
			String jsonContent, Context context) {
		try {
			LocalBroadcastManager broadcastManager = LocalBroadcastManager
					.getInstance(context);// 获取管理类的实例
			// Set before parsing, so the flag is stored even when the JSON below is malformed.
			SharedPrefs.put("hasSystemMessage", true);
			// 自定义消息状态广播
			JSONObject jsonObject = new JSONObject(jsonContent);
			String node = jsonObject.optString("node");
			String feed_id = jsonObject.optString("feed_id");
			String post_id = jsonObject.optString("post_id");
			String weiba_id = jsonObject.optString("weiba_id");
			String lecture_id = jsonObject.optString("lecture_id");
			String im_chatroom_id = jsonObject.optString("im_chatroom_id");
			Intent intent = createTargetIntent(context, node, feed_id, post_id,
					weiba_id, lecture_id, im_chatroom_id);
			// The action is added on top of the explicit target, so in-app listeners registered
			// for this action receive the same extras that a tap would open with.
			intent.setAction("dudu.intent.action.ACTION_RECEIVE_MESSAGE");
			broadcastManager.sendBroadcast(intent);// 调用实例的sendBroadcast（）发送广播
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			// Same node mapping as the broadcast intent, wrapped for the notification tap.
			PendingIntent pendingIntent = createContentIntent(context, node,
					feed_id, post_id, weiba_id, lecture_id, im_chatroom_id);
			NotificationCompat.Builder notebuilder = builder
					.setContentTitle(title).setContentText(content)
					.setContentIntent(pendingIntent)
					.setWhen(System.currentTimeMillis()).setPriority(0)
					.setSmallIcon(R.drawable.ic_launcher).setOnlyAlertOnce(true);
			Notification notification = notebuilder.build();
			// Tapping the notification dismisses it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Fixed id 0, so each new push replaces the previous notification instead of stacking.
			notificationManager.notify(0, notification);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors createTargetIntent branch for branch and wraps the result with request code 0 and
	 * FLAG_UPDATE_CURRENT, so all notifications share one pending intent whose extras are replaced
	 * by the latest push; an unknown node wraps an empty intent.
	 */
	public PendingIntent createContentIntent(Context context, String node,
			String feed_id, String post_id, String weiba_id,
			String lecture_id, String im_chatroom_id) {
		Intent intent = new Intent();
		if ("feed_digg".equals(node) || "comment".equals(node)) {
			intent = new Intent(context, DetailNActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putString("feed_id", feed_id);
			bundle.putInt("IS_FRIENDS_CIRCLE", 1);
			bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", 1);
			intent.putExtras(bundle);
		} else if ("post_reward".equals(node)) {
			intent = new Intent(context, DetailNActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Bundle bundle = new Bundle();
			bundle.putString("weiba_id", weiba_id);
			bundle.putString("post_titile", "");
			bundle.putString("post_id", post_id);
			bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", 5);
			bundle.putBoolean("shouldComment", false);
			intent.putExtras(bundle);
		} else if ("lecture_reward".equals(node)) {
			Bundle bundle = new Bundle();
			// lecture_id arrives as a string and is converted to the int that is nested under
			// BUNDLE_KEY_ARGS for the live screen.
			bundle.putInt("lecture_id", Integer.valueOf(lecture_id));
			intent = new Intent(context, LectureLiveActivity.class);
			intent.putExtra("BUNDLE_KEY_ARGS", bundle);
		} else if ("lecture_start_warning".equals(node)) {
			Bundle bundle = new Bundle();
			bundle.putInt("lecture_id", Integer.valueOf(lecture_id));
			intent = new Intent(context, LectureLiveActivity.class);
			intent.putExtra("BUNDLE_KEY_ARGS", bundle);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * Builds the explicit activity intent for a node: feed_digg and comment open a feed detail
	 * with display type 1, post_reward opens a post detail with display type 5 and shouldComment
	 * false, and both lecture nodes open the live screen.
	 */
	private static Intent createTargetIntent(Context context, String node,
			String feed_id, String post_id, String weiba_id,
			String lecture_id, String im_chatroom_id) {
		Intent intent = new Intent();
		if ("feed_digg".equals(node) || "comment".equals(node)) {
			intent = new Intent(context, DetailNActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putString("feed_id", feed_id);
			bundle.putInt("IS_FRIENDS_CIRCLE", 1);
			bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", 1);
			intent.putExtras(bundle);
		} else if ("post_reward".equals(node)) {
			intent = new Intent(context, DetailNActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Bundle bundle = new Bundle();
			bundle.putString("weiba_id", weiba_id);
			bundle.putString("post_titile", "");
			bundle.putString("post_id", post_id);
			bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", 5);
			bundle.putBoolean("shouldComment", false);
			intent.putExtras(bundle);
		} else if ("lecture_reward".equals(node)) {
			Bundle bundle = new Bundle();
			bundle.putInt("lecture_id", Integer.valueOf(lecture_id));
			intent = new Intent(context, LectureLiveActivity.class);
			intent.putExtra("BUNDLE_KEY_ARGS", bundle);
		} else if ("lecture_start_warning".equals(node)) {
			Bundle bundle = new Bundle();
			bundle.putInt("lecture_id", Integer.valueOf(lecture_id));
			intent = new Intent(context, LectureLiveActivity.class);
			intent.putExtra("BUNDLE_KEY_ARGS", bundle);
		}
		return intent;
	}

}
