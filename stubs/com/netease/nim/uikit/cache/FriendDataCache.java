// Replacement for the NIM UIKit's FriendDataCache: in memory, for this app's own use.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserver;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前帐号的好友缓存：登录后buildCache从FriendService取一次，之后随好友变化通知更新，并转告观察者；登出时清空。
 */
public class FriendDataCache {

    /**
     * This cache never calls the two blacklist methods; the NIM UIKit's cache also watches
     * blacklist changes and reports them here.
     */
    public interface FriendDataChangedObserver {
        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> accounts);

        void onRemoveUserFromBlackList(List<String> accounts);
    }

    private static FriendDataCache instance;

    private final Map<String, Friend> friends = new LinkedHashMap<>();
    private final List<FriendDataChangedObserver> observers = new CopyOnWriteArrayList<>();

    private final Observer<FriendChangedNotify> friendChangedObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify notify) {
            List<String> added = new ArrayList<>();
            synchronized (FriendDataCache.this) {
                for (Friend friend : notify.getAddedOrUpdatedFriends()) {
                    friends.put(friend.getAccount(), friend);
                    added.add(friend.getAccount());
                }
                for (String account : notify.getDeletedFriends()) {
                    friends.remove(account);
                }
            }
            for (FriendDataChangedObserver observer : observers) {
                if (!added.isEmpty()) {
                    observer.onAddedOrUpdatedFriends(added);
                }
                if (!notify.getDeletedFriends().isEmpty()) {
                    observer.onDeletedFriends(notify.getDeletedFriends());
                }
            }
        }
    };

    private final Observer<StatusCode> loginObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.UNLOGIN) {
                clear();
            }
        }
    };

    public static synchronized FriendDataCache getInstance() {
        if (instance == null) {
            instance = new FriendDataCache();
            NIMClient.getService(FriendServiceObserver.class).observeFriendChangedNotify(instance.friendChangedObserver, true);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(instance.loginObserver, true);
        }
        return instance;
    }

    public synchronized void buildCache() {
        friends.clear();
        for (Friend friend : NIMClient.getService(FriendService.class).getFriends()) {
            friends.put(friend.getAccount(), friend);
        }
    }

    public synchronized void clear() {
        friends.clear();
    }

    public synchronized boolean isMyFriend(String account) {
        return friends.containsKey(account);
    }

    public synchronized Friend getFriendByAccount(String account) {
        return friends.get(account);
    }

    public synchronized List<String> getMyFriendAccounts() {
        return new ArrayList<>(friends.keySet());
    }

    public void registerFriendDataChangedObserver(FriendDataChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
