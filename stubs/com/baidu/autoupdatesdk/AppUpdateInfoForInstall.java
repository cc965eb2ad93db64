// Stand-in for the Baidu auto-update SDK: an already downloaded update (never produced here).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    AppUpdateInfoForInstall() {
    }
}
