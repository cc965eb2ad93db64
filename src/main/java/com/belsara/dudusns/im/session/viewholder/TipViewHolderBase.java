/*
 * Replaces the layout-based content of a message row with a TextView built in code.
 * getContentResId returns 0, createContentView makes the centred, padded label, and
 * inflateContentView is left empty because the label already exists. isMiddleItem returning true
 * marks the row as a middle item.
 */
package com.belsara.dudusns.im.session.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 提示消息：居中的一行文字，不显示名字和头像。子类改写bindContentView设置tipLabel的内容和样式。
 */
public class TipViewHolderBase extends MsgViewHolderBase {

    protected TextView tipLabel;

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        tipLabel = new TextView(context);
        tipLabel.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.dip2px(6);
        // Horizontal padding is twice the vertical: with 6dp, the label gets 12dp left and right
        // and 6dp top and bottom.
        tipLabel.setPadding(padding * 2, padding, padding * 2, padding);
        return tipLabel;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {
        // By default the label shows the raw message content; a subclass that overrides this sets
        // all text and styling itself.
        tipLabel.setText(message.getContent());
    }
}
