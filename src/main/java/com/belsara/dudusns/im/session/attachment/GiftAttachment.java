/*
 * Immutable value whose four gift fields are set once in the constructor. GiftAnimationManager
 * spots gift messages by an instanceof check against this class, so the subclass in the extension
 * package matches too. It builds its banner from the count, the name and the picture URL.
 */
package com.belsara.dudusns.im.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 礼物消息附件：礼物id、数量、图片和名字。发送时用extension.GiftAttachment创建，
 * 显示时按本类注册的GiftViewHolder展示。
 */
public class GiftAttachment implements MsgAttachment {

    private final int giftId;
    private final int count;
    private final String picUrl;
    private final String giftName;

    public GiftAttachment(int giftId, int count, String picUrl, String giftName) {
        this.giftId = giftId;
        this.count = count;
        this.picUrl = picUrl;
        this.giftName = giftName;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getGiftName() {
        return giftName;
    }
}
