// Replacement for the NIM SDK's SystemMessage: a friend request, for this app's own use.
package com.netease.nimlib.sdk.msg.model;

public class SystemMessage {

    private final String fromAccount;
    private final String content;

    public SystemMessage(String fromAccount, String content) {
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    /** 申请附言 */
    public String getContent() {
        return content;
    }
}
