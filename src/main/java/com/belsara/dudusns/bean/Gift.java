/*
 * Describes one gift: its id, name, price in dubi and picture address. None of these has a setter,
 * so outside code can only read them.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 名称: Gift<br>
 * 描述: 礼物实体类<br>
 */
public class Gift extends CachedEntity{
    private static final long serialVersionUID = 1L;
    
    // 礼物id
    private int gift_id;
    // 礼物名称
    private String gift_name;
    // 需要嘟币
    private int need_dubi;
    // 图片地址
    private String pic_url;
    
    /**
     * Only the picture address is set here. The other fields keep Java's defaults, 0 or null,
     * unless something sets them without going through this class.
     */
    public Gift(String pic_url){
        this.pic_url=pic_url;
    }
    
    /**
     * 返回礼物id
     */
    public int getGift_id() {
        return gift_id;
    }

    /**
     * 返回礼物名称
     */
    public String getGift_name() {
        return gift_name;
    }

    /**
     * 返回需要嘟币
     */
    public int getNeed_dubi() {
        return need_dubi;
    }

    /**
     * 返回图片地址
     */
    public String getPic_url() {
        return pic_url;
    }
}
