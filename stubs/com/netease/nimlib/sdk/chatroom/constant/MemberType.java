// Replacement for the NIM SDK's MemberType: in memory, for this app's own use.
package com.netease.nimlib.sdk.chatroom.constant;

/**
 * 聊天室成员类型：创建者、管理员、固定成员、受限成员、游客。
 */
public enum MemberType {
    GUEST(0),
    NORMAL(1),
    LIMITED(2),
    ADMIN(3),
    CREATOR(4);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MemberType typeOfValue(int value) {
        for (MemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
