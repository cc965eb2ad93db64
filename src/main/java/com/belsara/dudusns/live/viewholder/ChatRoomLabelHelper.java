/*
 * Fills in the sender name and role badge shown before a chat-room message. The name comes from
 * the message's chat-room extension, or from the current account when there is none. The badge
 * comes from the "type" entry of the remote extension, mapped through MemberType.
 */
package com.belsara.dudusns.live.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.im.ImAccount;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class ChatRoomLabelHelper {

	public static void bindSenderLabel(ChatRoomMessage msg, TextView nameTextView, TextView icon, Context context) {
		// Notification messages leave both views untouched.
		if (msg.getMsgType() == MsgTypeEnum.notification) {
			return;
		} else {
			String roleString = "";
			if (msg.getChatRoomMessageExtension() != null) {
				ChatRoomMessageExtension roleExtension = msg.getChatRoomMessageExtension();
				roleString = roleExtension.getSenderNick();
			} else {
				// With no chat-room extension the current account's name is used, falling back to
				// the default name when it is blank.
				String c = ImAccount.getCurrentUser().getName();
				if (StringUtils.isBlank(c)) {
					c = ImAccount.getDefaultName();
				}
				roleString = c;
			}
			nameTextView.setText(roleString);
			nameTextView.setTextColor(context.getResources().getColor(R.color.color_black_ff999999));
			nameTextView.setVisibility(View.VISIBLE);

			bindMemberRole(msg, icon);
		}
	}

	/**
	 * 角色在消息前的icon中标注
	 */
	private static void bindMemberRole(ChatRoomMessage msg, TextView role) {
		Map<String, Object> extension = msg.getRemoteExtension();
		if (extension == null || !extension.containsKey("type")) {
			role.setVisibility(View.GONE);
			return;
		}
		// The stored value must be an Integer, or this cast throws.
		int type = (Integer) extension.get("type");
		MemberType memberType = MemberType.typeOfValue(type);
		// Only admins and the creator get a badge, each with its own background and label.
		if (memberType == MemberType.ADMIN) {
			role.setBackgroundResource(R.drawable.btn_bg_green);
			role.setText("管管");
			role.setVisibility(View.VISIBLE);
		} else if (memberType == MemberType.CREATOR) {
			role.setBackgroundResource(R.drawable.bg_btn);
			role.setText("群主");
			role.setVisibility(View.VISIBLE);
		} else {
			// Every path that shows no badge sets GONE explicitly, so the view does not keep a
			// badge from an earlier bind.
			role.setVisibility(View.GONE);
		}
	}
}
