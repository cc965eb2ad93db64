/*
 * Delegates to EmojiUtils.buildEmojiSpannable, turning bracketed emoji codes in text into emoji
 * characters.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.content.res.Resources;
import android.text.Spannable;

/**
 * EmojiUtils.buildEmojiSpannable 的另一个入口。
 */
public class EmojiParser {

    public static Spannable buildEmojiSpannable(Resources res, CharSequence text) {
        return EmojiUtils.buildEmojiSpannable(res, text);
    }
}
