/*
 * Intent extra keys for the live screens, each equal to its constant's name. Their strings differ
 * from BundleKeys, so data put under one set cannot be read back with the other.
 */
package com.belsara.dudusns.dudu_library;

/**
 * 直播页面 Intent 参数的Key
 */
public class LiveIntentExtras {
    public static final String KEY_LIVE_STATUS = "KEY_LIVE_STATUS";//直播状态
    public static final String KEY_ANCHOR_URL = "KEY_ANCHOR_URL";//主播推流地址
    public static final String KEY_AUDIENCE_URL = "KEY_AUDIENCE_URL";//观众播放地址
    public static final String KEY_LECTURE_STATUS = "KEY_LECTURE_STATUS";//讲座状态
    public static final String KEY_LECTURE_REQUEST_STATUS = "KEY_LECTURE_REQUEST_STATUS";//讲座报名状态
    public static final String KEY_PLAY_URLS = "KEY_PLAY_URLS";//点播地址列表
}
