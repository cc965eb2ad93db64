/*
 * Shows a custom notice attachment as a text row, with "!" appended to the notice text, so
 * "Welcome" becomes "Welcome!".
 */
package com.belsara.dudusns.live.viewholder;

import com.belsara.dudusns.im.session.attachment.CustomNoticeAttachment;

/**
 * 自定义文本消息ViewHolder
 */
public class CustomTextViewHolder extends TextViewHolder {
	@Override
	protected String getDisplayText() {
		CustomNoticeAttachment attachment = (CustomNoticeAttachment) message.getAttachment();
		return attachment.getNotice().getText() + "!";
	}
}
