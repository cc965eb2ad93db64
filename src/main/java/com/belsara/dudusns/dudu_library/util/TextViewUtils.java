/*
 * Fills TextViews. One helper shows or hides a view depending on whether its text is empty. The
 * other turns an HTML string into emoji-rendered text with link spans on a SpeciaTextView.
 */
package com.belsara.dudusns.dudu_library.util;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;

/**
 * TextView Utils
 */
public class TextViewUtils {

    /**
     * Hides the view when the text is empty; otherwise shows it with the text.
     */
    public static void setTextOrHide(TextView textView, String text) {
        // Null and "" both count as empty. In that case the old text stays in the view, only
        // hidden.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 设置HTML文本
     *
     * @param textView
     * @param htmlString
     */
    public static void setHtmlText(SpeciaTextView textView, String htmlString) {
        textView.setFocusable(false);
        textView.setDispatchToParent(true);
        textView.setLongClickable(false);
        // Html.fromHtml parses the passThrough result, but span.toString() keeps only its plain
        // text. HTML styling and anchor spans are therefore not carried into the emoji spannable.
        Spanned span = Html.fromHtml(SpeciaTextView.passThrough(htmlString));
        Spannable spannable = EmojiUtils.buildEmojiSpannable(textView.getResources(), span.toString());
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovement.getInstance());
        MyURLSpan.addLinkSpans(textView, spannable);
    }
}
