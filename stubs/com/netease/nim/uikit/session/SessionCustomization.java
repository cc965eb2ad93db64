// Replacement for the NIM UIKit's SessionCustomization: in memory, for this app's own use.
package com.netease.nim.uikit.session;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 会话定制：是否可发贴图，贴图附件由应用创建
 */
public class SessionCustomization {

    public boolean withSticker;

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }
}
