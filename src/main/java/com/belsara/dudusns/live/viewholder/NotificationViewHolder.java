/*
 * Renders chat-room system notifications as a centered label whose text comes from
 * NotificationTextFormatter.
 */
package com.belsara.dudusns.live.viewholder;

import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.live.helper.NotificationTextFormatter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

public class NotificationViewHolder  extends MsgViewHolderBase {

	protected TextView labelView;

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_notification;
	}

	@Override
	protected void inflateContentView() {
		// labelView is only set here, so the base class must inflate the content before calling
		// bindContentView.
		labelView = (TextView) view.findViewById(R.id.message_item_notification_label);
	}

	@Override
	protected void bindContentView() {
		// The attachment must be a ChatRoomNotificationAttachment, the class this holder is
		// registered for.
		labelView.setText(NotificationTextFormatter.format((ChatRoomNotificationAttachment) message.getAttachment()));
	}
	
	@Override
	protected boolean isMiddleItem() {
		return true;
	}
}
