// Replacement for the NIM SDK's UserService: in memory, for this app's own use.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.CallbackFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料，按帐号存在内存里。帐号都在应用服务器上，所以任一帐号都有一份资料（未设置的字段为空）。
 */
public class UserService {

    private final Map<String, NimUserInfo> users = new HashMap<>();

    public synchronized NimUserInfo getUserInfo(String account) {
        if (account == null) {
            return null;
        }
        NimUserInfo info = users.get(account);
        if (info == null) {
            info = new NimUserInfo(account);
            users.put(account, info);
        }
        return info;
    }

    /**
     * 修改当前登录帐号的资料
     */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        NimUserInfo info = getUserInfo(NIMClient.getCurrentAccount());
        if (info == null) {
            return CallbackFuture.failed(1000);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            switch (entry.getKey()) {
                case Name:
                    info.setName(value == null ? null : value.toString());
                    break;
                case AVATAR:
                    info.setAvatar(value == null ? null : value.toString());
                    break;
                case GENDER:
                    info.setGender(((Number) value).intValue());
                    break;
            }
        }
        return CallbackFuture.success(null);
    }
}
