// Replacement for the NIM SDK's Friend: in memory, for this app's own use.
package com.netease.nimlib.sdk.friend.model;

/**
 * 一条好友关系（从拥有者一方看），别名只属于拥有者。
 */
public class Friend {

    private final String account;
    private final String alias;

    public Friend(String account, String alias) {
        this.account = account;
        this.alias = alias;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }
}
