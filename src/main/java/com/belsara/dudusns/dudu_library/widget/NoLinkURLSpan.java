/*
 * A URL span drawn as plain black text with no underline, whose click does nothing. The URL stays
 * attached to the text without acting as a link.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class NoLinkURLSpan extends URLSpan {

    public NoLinkURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
