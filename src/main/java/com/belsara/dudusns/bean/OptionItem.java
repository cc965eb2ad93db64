/*
 * An immutable menu cell holding an icon and a title as Android resource ids, set once in the
 * constructor.
 */
package com.belsara.dudusns.bean;

/**
 * 菜单格子的一项：图标和文字（资源id）
 */
public class OptionItem {
    private int iconRes;
    private int titleRes;

    public OptionItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
