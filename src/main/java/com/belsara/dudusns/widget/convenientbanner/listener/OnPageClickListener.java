/*
 * Receives the zero-based data index of the tapped banner page.
 */
package com.belsara.dudusns.widget.convenientbanner.listener;

/**
 * ConvenientBanner 的某一页被点击。
 */
public interface OnPageClickListener {
    void onPageClick(int position);
}
