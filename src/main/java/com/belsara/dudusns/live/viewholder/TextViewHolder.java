/*
 * Renders chat-room text messages without avatar or bubble container, drawing a left-style
 * background directly on the text body instead. Binding colors the text black, converts emoticons
 * in getDisplayText() into image spans, and wires link taps and long-press. Subclasses such as
 * CustomTextViewHolder change only the displayed text.
 */
package com.belsara.dudusns.live.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.im.ImAccount;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 文本消息ViewHolder
 */
public class TextViewHolder extends MsgViewHolderText {

	@Override
	protected boolean isShowBubble() {
		return false;
	}

	@Override
    protected boolean isShowHeadImage() {
        return false;
    }
	
	@Override
	public void setNameTextView() {
		nameContainer.setPadding((int) SystemUtils.dpToPx(6), 0, 0, 0);
		ChatRoomLabelHelper.bindSenderLabel((ChatRoomMessage) message, nameTextView, nameIconView, context);
	}

    /**
     * Applies the left selector whatever side sent the message, with 15 dp left, 10 dp right and 8
     * dp top and bottom padding converted to pixels.
     */
    private void setBubbleStyle() {
        TextView textView = (TextView) findViewById(R.id.nim_message_item_text_body);
        textView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
        int paddingTopBottom = ScreenUtil.dip2px(8);
        int paddingLeft = ScreenUtil.dip2px(15);
        int paddingRight = ScreenUtil.dip2px(10);
        textView.setPadding(paddingLeft, paddingTopBottom, paddingRight, paddingTopBottom);
    }

    @Override
    protected void bindContentView() {

        TextView textView = (TextView) findViewById(R.id.nim_message_item_text_body);
        textView.setTextColor(Color.BLACK);
        setBubbleStyle();
        // getDisplayText is the override point, so the shown text can differ from the message
        // body, as in CustomTextViewHolder.
        MoonUtil.identifyFaceExpression(ImAccount.getAppContext(), textView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        // LinkMovementMethod makes links in the spanned text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(longClickListener);
    }
}
