/*
 * Sends one profile field change to the IM service by putting the field and value in a one-entry
 * map. updateUserInfo only forwards to update.
 */
package com.belsara.dudusns.im.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 把当前账号在应用里改过的资料（头像、名字、性别）同步到云信
 */
public class ImUserUpdater {

    /**
     * callback可以为null
     */
    public static void update(UserInfoFieldEnum field, Object value, RequestCallback<Void> callback) {
        // Capacity 1 because each call sends exactly one field; changing several fields takes one
        // call, and one request, per field.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(callback);
    }

    public static void updateUserInfo(UserInfoFieldEnum field, Object value, RequestCallback<Void> callback) {
        update(field, value, callback);
    }
}
