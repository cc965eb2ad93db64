/*
 * A URL span that works just as MyURLSpan does, under another class name.
 */
package com.belsara.dudusns.dudu_library.widget;

/**
 * MyURLSpan 的另一个名字（评论回复行使用）。
 */
public class LURLSpan extends MyURLSpan {

    public LURLSpan(String url) {
        super(url);
    }
}
