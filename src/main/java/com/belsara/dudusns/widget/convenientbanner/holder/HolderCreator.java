package com.belsara.dudusns.widget.convenientbanner.holder;

/**
 * 为 ConvenientBanner 的每一页创建一个 PageHolder。
 */
public interface HolderCreator {
    Object createHolder();
}
