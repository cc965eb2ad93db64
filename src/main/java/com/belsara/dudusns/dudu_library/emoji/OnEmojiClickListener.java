/*
 * Receives grid clicks: on an emoji, or on the trailing delete cell.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.view.View;

/**
 * 表情面板的点击：选中表情，或点击删除键。
 */
public interface OnEmojiClickListener {
    void onEmojiSelected(Emoji emoji);

    void onEmojiViewClick(View view);
}
