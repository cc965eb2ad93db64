/*
 * Adds nothing to its parent: it passes the four gift fields to the parent constructor, so
 * instanceof checks on the parent also match it.
 */
package com.belsara.dudusns.im.session.extension;

/**
 * 聊天室里发出的礼物消息附件。继承展示用的附件类，消息列表沿继承链找到礼物的viewholder。
 */
public class GiftAttachment extends com.belsara.dudusns.im.session.attachment.GiftAttachment {

    public GiftAttachment(int giftId, int count, String picUrl, String giftName) {
        super(giftId, count, picUrl, giftName);
    }
}
