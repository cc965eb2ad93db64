// Replacement for the NIM SDK's FriendService: friends live on the app's backend replacement, for this app's own use.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 好友关系存在服务器上，双向：A和B成为好友时两边都记下。
 * 申请（VERIFY_REQUEST）先记在服务器上，被申请的帐号登录后用ackAddFriendRequest同意才成为好友。
 * 成功后当前帐号的好友变化交给FriendServiceObserver的观察者。
 */
public class FriendService {

    public InvocationFuture<Void> addFriend(final AddFriendData data) {
        final boolean direct = data.getVerifyType() == VerifyType.DIRECT_ADD;
        return NimServer.async(new NimServer.Parser<Void>() {
            @Override
            public Void parse(JSONObject answer) {
                if (direct) {
                    notifyChanged(Collections.singletonList(new Friend(data.getAccount(), null)), Collections.<String>emptyList());
                }
                return null;
            }
        }, "addFriend", "faccid", data.getAccount(), "type", direct ? "direct" : "verify", "msg", data.getMsg());
    }

    /**
     * 当前帐号处理别人发来的好友申请
     */
    public InvocationFuture<Void> ackAddFriendRequest(final String account, final boolean agree) {
        return NimServer.async(new NimServer.Parser<Void>() {
            @Override
            public Void parse(JSONObject answer) {
                if (agree) {
                    notifyChanged(Collections.singletonList(new Friend(account, null)), Collections.<String>emptyList());
                }
                return null;
            }
        }, "ackFriend", "faccid", account, "agree", agree ? "1" : "0");
    }

    public InvocationFuture<Void> deleteFriend(final String account) {
        return NimServer.async(new NimServer.Parser<Void>() {
            @Override
            public Void parse(JSONObject answer) {
                notifyChanged(Collections.<Friend>emptyList(), Collections.singletonList(account));
                return null;
            }
        }, "deleteFriend", "faccid", account);
    }

    public InvocationFuture<Void> updateFriendFields(final String account, Map<FriendFieldEnum, Object> fields) {
        // Only the ALIAS key is read and any other field is ignored, whereas the SDK also takes an
        // extension field; a missing or null alias is sent as an empty string.
        Object alias = fields.get(FriendFieldEnum.ALIAS);
        final String value = alias == null ? "" : alias.toString();
        return NimServer.async(new NimServer.Parser<Void>() {
            @Override
            public Void parse(JSONObject answer) {
                notifyChanged(Collections.singletonList(new Friend(account, value)), Collections.<String>emptyList());
                return null;
            }
        }, "updateFriend", "faccid", account, "alias", value);
    }

    /**
     * 当前帐号的全部好友（在调用线程上向服务器取）
     */
    public List<Friend> getFriends() {
        // Blocks on a server call and gives an empty list on any failure, unlike the SDK, which
        // answers from its local friend cache.
        try {
            return NimServer.listOf(new NimServer.ItemParser<Friend>() {
                @Override
                public Friend parse(JSONObject f) throws Exception {
                    return new Friend(f.getString("accid"), f.optString("alias"));
                }
            }).parse(NimServer.call("friends"));
        } catch (Exception e) {
            android.util.Log.w("FriendService", "friends: " + e);
            return new ArrayList<>();
        }
    }

    private void notifyChanged(List<Friend> addedOrUpdated, List<String> deleted) {
        NIMClient.getService(FriendServiceObserver.class).notifyChanged(new FriendChangedNotify(addedOrUpdated, deleted));
    }
}
