// Replacement for the NIM SDK's FriendService: in memory, for this app's own use.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.CallbackFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友关系存在内存里，双向：A和B成为好友时两边各有一条记录。
 * 申请（VERIFY_REQUEST）先记下，被申请的帐号登录后用ackAddFriendRequest同意才成为好友。
 */
public class FriendService {

    /** 帐号 -> (好友帐号 -> 好友) */
    private final Map<String, Map<String, Friend>> friends = new HashMap<>();
    /** 被申请的帐号 -> (申请人帐号 -> 附言) */
    private final Map<String, Map<String, String>> requests = new HashMap<>();

    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return CallbackFuture.failed(1000);
        }
        String account = data.getAccount();
        if (account == null || account.equals(me)) {
            return CallbackFuture.failed(414);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            makeFriends(me, account);
        } else if (!friendsOf(me).containsKey(account)) {
            requestsOf(account).put(me, data.getMsg());
        }
        return CallbackFuture.success(null);
    }

    /**
     * 当前帐号处理别人发来的好友申请
     */
    public synchronized InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return CallbackFuture.failed(1000);
        }
        if (!requestsOf(me).containsKey(account)) {
            return CallbackFuture.failed(404);
        }
        requestsOf(me).remove(account);
        if (agree) {
            makeFriends(me, account);
        }
        return CallbackFuture.success(null);
    }

    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return CallbackFuture.failed(1000);
        }
        if (friendsOf(me).remove(account) == null) {
            return CallbackFuture.failed(404);
        }
        friendsOf(account).remove(me);
        notifyChanged(Collections.<Friend>emptyList(), Collections.singletonList(account));
        return CallbackFuture.success(null);
    }

    public synchronized InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return CallbackFuture.failed(1000);
        }
        Friend friend = friendsOf(me).get(account);
        if (friend == null) {
            return CallbackFuture.failed(404);
        }
        if (fields.containsKey(FriendFieldEnum.ALIAS)) {
            Object alias = fields.get(FriendFieldEnum.ALIAS);
            friend = new Friend(account, alias == null ? null : alias.toString());
            friendsOf(me).put(account, friend);
        }
        notifyChanged(Collections.singletonList(friend), Collections.<String>emptyList());
        return CallbackFuture.success(null);
    }

    public synchronized boolean isMyFriend(String account) {
        String me = NIMClient.getCurrentAccount();
        return me != null && friendsOf(me).containsKey(account);
    }

    /**
     * 当前帐号的全部好友
     */
    public synchronized List<Friend> getFriends() {
        String me = NIMClient.getCurrentAccount();
        if (me == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(friendsOf(me).values());
    }

    private void makeFriends(String me, String account) {
        requestsOf(me).remove(account);
        requestsOf(account).remove(me);
        if (!friendsOf(me).containsKey(account)) {
            friendsOf(me).put(account, new Friend(account, null));
        }
        if (!friendsOf(account).containsKey(me)) {
            friendsOf(account).put(me, new Friend(me, null));
        }
        notifyChanged(Collections.singletonList(friendsOf(me).get(account)), Collections.<String>emptyList());
    }

    private Map<String, Friend> friendsOf(String account) {
        Map<String, Friend> map = friends.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            friends.put(account, map);
        }
        return map;
    }

    private Map<String, String> requestsOf(String account) {
        Map<String, String> map = requests.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            requests.put(account, map);
        }
        return map;
    }

    private void notifyChanged(List<Friend> addedOrUpdated, List<String> deleted) {
        NIMClient.getService(FriendServiceObserver.class).notifyChanged(new FriendChangedNotify(addedOrUpdated, deleted));
    }
}
