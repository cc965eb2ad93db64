// Stand-in for the Baidu auto-update SDK: description of an available update (never produced here).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private final String appVersionName;
    private final String appChangeLog;
    private final long appSize;

    AppUpdateInfo(String appVersionName, String appChangeLog, long appSize) {
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
        this.appSize = appSize;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public long getAppSize() {
        return appSize;
    }
}
