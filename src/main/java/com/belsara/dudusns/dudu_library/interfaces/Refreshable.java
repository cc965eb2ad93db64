/*
 * Single-method contract for a screen that can reload its content on request.
 */
package com.belsara.dudusns.dudu_library.interfaces;

/**
 * 可刷新的页面
 */
public interface Refreshable {
    void refresh();
}
