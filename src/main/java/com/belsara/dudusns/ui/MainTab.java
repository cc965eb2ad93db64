/*
 * Defines the fixed set of main tabs, each bundling a position index, a string resource for its
 * label, a drawable resource for its icon and the fragment class that fills the tab; the four
 * getters return these values unchanged.
 */
package com.belsara.dudusns.ui;

import com.belsara.dudusns.R;
import com.belsara.dudusns.fragment.CurrentUserCenter;
import com.belsara.dudusns.fragment.QuanziListFragment;
import com.belsara.dudusns.im.MessageViewPagerFragmeng;
import com.belsara.dudusns.viewpagerfragment.SquareFragment;

public enum MainTab {

    FIRSTTAB(0, R.string.main_tab_name_square, R.drawable.tab_square,SquareFragment.class), 	//广场
    EXPLORE(1, R.string.main_tab_name_quanzi, R.drawable.tab_quanzi, QuanziListFragment.class), 		//圈子
    INFORMATION( 2, R.string.main_tab_name_news, R.drawable.tab_message, MessageViewPagerFragmeng.class),		//消息
    ME( 3, R.string.main_tab_name_my, R.drawable.tab_icon_me,CurrentUserCenter.class),			//我的
    ;

    /**
     * idx is passed explicitly and here equals each constant's ordinal, 0 to 3; nothing enforces
     * that, so reordering the constants would make getIndex and ordinal() disagree.
     */
    private int idx;
    private int resName;
    private int resIcon;
    private Class<?> clz;

    MainTab(int idx, int resName, int resIcon, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getIndex() {
        return idx;
    }

    public int getNameRes() {
        return resName;
    }

    public int getIconRes() {
        return resIcon;
    }

    public Class<?> getFragmentClass() {
        return clz;
    }

}
