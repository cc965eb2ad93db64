/*
 * Immutable pair naming a sticker by its category and its name within that category. Both are set
 * in the constructor and only read back through the getters.
 */
package com.belsara.dudusns.im.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 贴图消息附件：贴图分类和分类里的贴图名
 */
public class StickerAttachment implements MsgAttachment {

    private final String catalog;
    private final String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
