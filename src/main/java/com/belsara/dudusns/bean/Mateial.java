/*
 * Holds one group of application materials: tag names the group and value lists its items.
 * MateialValue repeats the group tag so that each item stays labelled after the groups are
 * flattened into one list.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 申请材料：一组（tag 为组名）及其下各项
 */
public class Mateial extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String tag;
    public List<MateialValue> value;

    public static class MateialValue extends CachedEntity {
        private static final long serialVersionUID = 1L;
        // 所属组名，展开列表时填入
        public String tag;
        public String request_tag;
        public String request_value;
    }
}
