/*
 * Holds final references to one pager page's title, tag, fragment class and argument Bundle, set
 * in the constructor; toString lists all four.
 */
package com.belsara.dudusns.adapter;

import android.os.Bundle;

public final class ViewPageInfo {
    public final String title;
    public final String tag;
    public final Class<?> fragmentClass;
    public final Bundle args;


    @Override
    public String toString() {
        return "ViewPageInfo{" +
                "tag='" + tag + '\'' +
                ", clss=" + fragmentClass +
                ", args=" + args +
                ", title='" + title + '\'' +
                '}';
    }

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.fragmentClass = clss;
        this.args = args;
    }
}
