// Replacement for the NIM SDK's StatusBarNotificationConfig: in memory, for this app's own use.
package com.netease.nimlib.sdk;

/**
 * 状态栏通知配置：免打扰时段、铃声、振动、隐藏内容、小图标。
 */
public class StatusBarNotificationConfig {
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean downTimeToggle;
    public boolean ring;
    public boolean vibrate;
    public boolean hideContent;
    public String notificationSound;
    public int notificationSmallIconId;
}
