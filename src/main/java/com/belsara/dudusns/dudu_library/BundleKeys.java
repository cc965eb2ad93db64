/*
 * String keys for the live chat room screen's arguments, each equal to its constant's name. They
 * differ from the KEY_ strings in LiveIntentExtras, so a value stored under one set is not found
 * under the other.
 */
package com.belsara.dudusns.dudu_library;

/**
 * 直播聊天室页面参数的Key
 */
public class BundleKeys {
    public static final String LIVE_TYPE = "LIVE_TYPE";//直播类型
    public static final String STATUS_TYPE = "STATUS_TYPE";//状态类型
    public static final String ANCHOR_MODE = "ANCHOR_MODE";//主播模式
    public static final String LIVE_STATUS = "LIVE_STATUS";//直播状态
    public static final String OWNER_STREAM_URL = "OWNER_STREAM_URL";//主播推流地址
    public static final String AUDIENCE_STREAM_URL = "AUDIENCE_STREAM_URL";//观众播放地址
    public static final String PLAY_URLS = "PLAY_URLS";//点播地址列表
    public static final String START_TIME = "START_TIME";//开始时间
}
