/*
 * Wraps a notice text in a Serializable holder that the attachment exposes through getNotice. The
 * text is set once in the constructor; both fields are final.
 */
package com.belsara.dudusns.im.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * 自定义提示消息附件：一条文字通知
 */
public class CustomNoticeAttachment implements MsgAttachment {

    public static class Notice implements Serializable {
        private final String text;

        public Notice(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final Notice notice;

    public CustomNoticeAttachment(String text) {
        this.notice = new Notice(text);
    }

    public Notice getNotice() {
        return notice;
    }
}
