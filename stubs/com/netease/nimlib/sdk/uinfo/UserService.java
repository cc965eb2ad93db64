// Replacement for the NIM SDK's UserService: in memory, other accounts' profiles fetched from the app's backend replacement, for this app's own use.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.CallbackFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户资料，按帐号存在内存里。帐号都在应用服务器上，所以任一帐号都有一份资料（未设置的字段为空）。
 */
public class UserService {

    private final Map<String, NimUserInfo> users = new HashMap<>();

    /**
     * Creates an empty profile for any uncached non-null account, unlike the SDK, which returns
     * null when none is stored locally.
     */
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
     * 从服务器取这些帐号的资料（名字、头像、性别），存入本地后交给回调
     */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return NimServer.async(NimServer.listOf(infoParser), "userInfo", "accids", android.text.TextUtils.join(",", accounts));
    }

    /**
     * 在调用线程上从服务器取这个帐号的资料存入本地；取不到时是本地那份
     */
    public NimUserInfo fetchUserInfoNow(String account) {
        try {
            NimServer.listOf(infoParser).parse(NimServer.call("userInfo", "accids", account));
        } catch (Exception e) {
            android.util.Log.w("UserService", "userInfo: " + e);
        }
        return getUserInfo(account);
    }

    private final NimServer.ItemParser<NimUserInfo> infoParser = new NimServer.ItemParser<NimUserInfo>() {
        @Override
        public NimUserInfo parse(JSONObject u) throws Exception {
            NimUserInfo info = getUserInfo(u.getString("accid"));
            info.setName(u.optString("name"));
            info.setAvatar(u.optString("avatar"));
            info.setGender(u.optInt("gender"));
            return info;
        }
    };

    /**
     * 修改当前登录帐号的资料
     */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        // Only edits the in-memory profile and succeeds without a server call, unlike the SDK,
        // which saves changes on its server.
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
