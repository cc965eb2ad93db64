// Replacement for the NIM UIKit's MsgViewHolderText: in memory, for this app's own use.
package com.netease.nim.uikit.session.viewholder;

import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.session.emoji.MoonUtil;

/**
 * 文字消息：内容是一个TextView，id为应用资源里的nim_message_item_text_body
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    @Override
    protected int getContentResId() {
        // Fixed 0 here, unlike the UIKit, which returns a text layout; createContentView builds
        // the view in code instead.
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        bodyTextView = new TextView(context);
        bodyTextView.setId(context.getResources().getIdentifier("nim_message_item_text_body", "id", context.getPackageName()));
        return bodyTextView;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        MoonUtil.identifyFaceExpression(context, bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
