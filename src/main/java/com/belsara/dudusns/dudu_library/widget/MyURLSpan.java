/*
 * Replaces the link spans in a Spannable with a URLSpan subclass that draws in the paint's link
 * colour with no underline and only logs the error when no app can open the link. addLinks does
 * all the work and then sets the text on the TextView; the four other static methods only forward
 * to it.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * 正文中的链接：不带下划线，点击用浏览器打开。
 */
public class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the link colour but turns the underline off; no other paint setting is changed.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // When no activity can handle the URL, the exception is only logged, so a tap does nothing
        // instead of crashing.
        try {
            super.onClick(widget);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把文本中的链接换成 MyURLSpan 并重新设给 textView。文本中没有链接时先识别其中的网址。
     */
    public static void addLinks(TextView textView, Spannable spannable) {
        // Linkify runs only when the text has no URL span at all; if any link already exists,
        // plain web addresses elsewhere in the text stay unlinked.
        if (spannable.getSpans(0, spannable.length(), URLSpan.class).length == 0) {
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
        }
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // Spans already of this type, LURLSpan included, are kept, so calling this twice on
            // the same text does not stack spans.
            if (span instanceof MyURLSpan) {
                continue;
            }
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            // The new span covers the same range, but its flags are always exclusive-exclusive,
            // whatever flags the removed span had.
            spannable.setSpan(new MyURLSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    public static void applyLinks(TextView textView, Spannable spannable) {
        addLinks(textView, spannable);
    }

    public static void addLinkSpans(TextView textView, Spannable spannable) {
        addLinks(textView, spannable);
    }

    public static void setupLinks(TextView textView, Spannable spannable) {
        addLinks(textView, spannable);
    }

    public static void applyUrlSpans(TextView textView, Spannable spannable) {
        addLinks(textView, spannable);
    }
}
