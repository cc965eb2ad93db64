// Replacement for the NIM SDK's StatusCode: in memory, for this app's own use.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    PWD_ERROR;

    /**
     * 帐号或密码错误时不会自动重新登录
     */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
