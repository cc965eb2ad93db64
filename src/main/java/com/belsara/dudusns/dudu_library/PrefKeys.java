/*
 * Shared string keys for stored preferences, plus two stream type labels, kept as public static
 * fields so every module reads the same names.
 */
package com.belsara.dudusns.dudu_library;

/**
 * Key集合
 */
public class PrefKeys {
    public static String userXingeAccount="USER_XINGE_ACCOUNT";//信鸽账号
    public static String playStatus="PLAY_STATUS";//播放直播的状态
    public static String pushUrl="PUSH_URL";//推流地址
    public static String playUrl="PLAY_URL";//播放地址
    public static String lectureStatus="LECTURE_STATUS";//讲座状态
    public static String lectureRequestStatus="LECTURE_REQUEST_STATUS";//讲座请求状态
    public static String lectureStartTime="LECTURE_START_TIME";//开始时间
    public static String lecturePushType="LECTURE_PUSH_TYPE";//推送类型
    public static String lectureRecommend="LECTURE_RECOMMEND";//讲座推荐
    /**
     * Unlike the uppercase keys around them, these two hold lowercase type labels.
     */
    public static String liveStreamType="livestream";//直播流
    public static String videoOnDemandType="videoondemand";//点播流
    public static String playSet="PLAY_SET";//播放设置
    public static String userImId ="USER_IM_ID";//用户IM id

    public static String splashImg="SPLASH_IMG";//闪屏缓存的图片
    public static String hasSystemMessage = "hasSystemMessage";//是否有系统消息未读
}
