/*
 * Receives the send tap with the field's text, and input closing.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.text.Editable;

/**
 * 表情输入框的回调：点击发送（内容为输入框的文字），输入框收起。
 */
public interface OnEmojiInputListener {
    void onTextChanged(Editable text);

    void onInputClosed();
}
