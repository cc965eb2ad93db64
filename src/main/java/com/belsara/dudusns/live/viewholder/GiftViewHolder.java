/*
 * Renders a gift message as a centered tip line on a gift background in white text. The line joins
 * the sender nick, a fixed phrase, the gift count and the gift name.
 */
package com.belsara.dudusns.live.viewholder;

import android.text.TextUtils;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.im.session.attachment.GiftAttachment;
import com.belsara.dudusns.im.session.viewholder.TipViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

/**
 * 礼物消息viewholder
 */
public class GiftViewHolder extends TipViewHolderBase {

	@Override
	protected boolean isMiddleItem() {
		return true;
	}

	@Override
	protected void bindContentView() {
		String text = buildGiftText();
		tipLabel.setBackgroundResource(R.drawable.bg_msg_gift);
		tipLabel.setTextColor(AppContext.getInstance().getResources().getColor(R.color.white));
		tipLabel.setText(text);
	}

	protected String buildGiftText() {
		String nick = "";
		// The message must be a ChatRoomMessage for this cast to succeed.
		ChatRoomMessageExtension ext = ((ChatRoomMessage) message).getChatRoomMessageExtension();
		// An empty sender nick also falls back to the current account's name, then to the default
		// name if that is blank.
		if (ext != null && !TextUtils.isEmpty(ext.getSenderNick())) {
			nick = ext.getSenderNick();
		} else {
			String c = ImAccount.getCurrentUser().getName();
			if (StringUtils.isBlank(c)) {
				c = ImAccount.getDefaultName();
			}
			nick = c;
		}

		String content = "";
		GiftAttachment girl = (GiftAttachment) message.getAttachment();
		int count = girl.getCount();
		String giftName = girl.getGiftName();
		LogUtils.debug("ChatRoomViewHolderGift getDisplayText");
		// Example: nick "userA", count 3 and gift name "rose" give "userA送出了3个rose".
		content = nick + "送出了" + count + "个" + giftName;
		return content;
	}
}
