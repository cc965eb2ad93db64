/*
 * Holds one image attachment of a post as URLs at several sizes; only the two middle sizes have
 * getters, so the rest are read as public fields.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 动态的图片附件，各尺寸的地址
 */
public class AttachBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String attach_url;
    public String attach_small;
    public String attach_medium;
    public String attach_middle;
    public String attach_middle_box;

    public String getAttach_middle() {
        return attach_middle;
    }

    public String getAttach_middle_box() {
        return attach_middle_box;
    }
}
