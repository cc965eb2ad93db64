// Replacement for the NIM UIKit's MsgViewHolderUnknown: in memory, for this app's own use.
package com.netease.nim.uikit.session.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 没有对应展示方式的消息
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    private TextView label;

    @Override
    protected int getContentResId() {
        // Fixed 0, unlike the UIKit's layout id; the label is built in code.
        return 0;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        label = new TextView(context);
        return label;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        label.setText("暂不支持显示此类消息");
    }
}
