/*
 * Lists the pages LiveActivity can host and maps an integer id back to a page through fromValue.
 * The two delegating constants copy their id and fragment class from the matching PageType and
 * keep a reference to it. LECTURE_CHAT_ROOM has id 0 and no PageType.
 */
package com.belsara.dudusns.ui;

import com.belsara.dudusns.live.fragment.LectureChatRoomFragment;

/**
 * LiveActivity能显示的页面，及两个转交给PageType的页面（同一页面，同一id）。
 * LECTURE_CHAT_ROOM的值0也是LiveActivity没有给页面时的默认值。
 */
public enum LivePageType {
    LECTURE_CHAT_ROOM(0, LectureChatRoomFragment.class, null),
    WEIBAVIEWPAGER(PageType.WEIBAVIEWPAGER),
    TWEET_PUB(PageType.TWEET_PUB);

    private final int value;
    private final Class<?> fragmentClass;
    private final PageType pageType;

    LivePageType(PageType pageType) {
        this(pageType.getId(), pageType.getFragmentClass(), pageType);
    }

    LivePageType(int value, Class<?> fragmentClass, PageType pageType) {
        this.value = value;
        this.fragmentClass = fragmentClass;
        this.pageType = pageType;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * 对应的PageType，LECTURE_CHAT_ROOM没有
     */
    public PageType getPageType() {
        return pageType;
    }

    /**
     * A linear scan over the constants in declaration order where the first match wins, so
     * LECTURE_CHAT_ROOM takes id 0 before any later constant; an unknown id returns null.
     */
    public static LivePageType fromValue(int value) {
        for (LivePageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
