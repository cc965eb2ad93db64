// Replacement for the NIM SDK's FriendChangedNotify: in memory, for this app's own use.
package com.netease.nimlib.sdk.friend.model;

import java.util.List;

/**
 * 当前帐号的好友变化：新增或更新的好友，删除的帐号。
 */
public class FriendChangedNotify {

    private final List<Friend> addedOrUpdatedFriends;
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<Friend> addedOrUpdatedFriends, List<String> deletedFriends) {
        this.addedOrUpdatedFriends = addedOrUpdatedFriends;
        this.deletedFriends = deletedFriends;
    }

    public List<Friend> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
