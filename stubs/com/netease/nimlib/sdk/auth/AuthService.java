// Replacement for the NIM SDK's AuthService: in memory, for this app's own use.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.CallbackFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

/**
 * 登录状态。帐号和token由应用自己的服务器发放，这里只要求两者都不为空。
 */
public class AuthService {

    private String account;
    private String token;
    private StatusCode status = StatusCode.UNLOGIN;

    /**
     * Accepts any non-empty account and token and goes straight to LOGINED, unlike the NIM SDK,
     * which checks the token with its servers first.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            return CallbackFuture.failed(302);
        }
        // 换帐号登录时先登出旧帐号
        if (account != null && !account.equals(info.getAccount())) {
            logout();
        }
        account = info.getAccount();
        token = info.getToken();
        setStatus(StatusCode.LOGINED);
        return CallbackFuture.success(info);
    }

    public void logout() {
        if (account == null) {
            return;
        }
        NIMClient.getService(ChatRoomService.class).exitAllRooms(account);
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public StatusCode getStatus() {
        return status;
    }

    private void setStatus(StatusCode code) {
        status = code;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(code);
    }
}
