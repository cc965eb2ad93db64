/*
 * Builds the User-Agent string that ApiClient.init sets on the HTTP client, joining fields with
 * '/'; for versionName 1.2, versionCode 5, Android 7.0 and model X it gives
 * "SampleClient/1.2_5/Android/7.0/X".
 */
package com.belsara.dudusns.dudu_library.api;

import com.belsara.dudusns.dudu_library.base.BaseApplication;

public class UserAgent {
    /**
     * 构造用户标识字符串
     * 组成包括app名称，版本，设备类型，系统版本号，设备型号
     *
     * @param app
     * @return
     */
    public static String build(BaseApplication app) {
        StringBuilder sb = new StringBuilder(80);
        sb.append("SampleClient").append('/');
        sb.append(app.getPackageInfo().versionName).append('_').append(app.getPackageInfo().versionCode)
                .append('/');
        sb.append("Android").append("/");
        sb.append(android.os.Build.VERSION.RELEASE).append("/");
        sb.append(android.os.Build.MODEL);

        return sb.toString();
    }
}
