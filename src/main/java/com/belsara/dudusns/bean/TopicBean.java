/*
 * A topic parsed into public string fields; the related-post count is a string too, so it needs
 * parsing before any arithmetic.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 话题
 */
public class TopicBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    // 话题列表的 catalog：选择话题（点选后返回话题名）
    public static final int SELECT_TOPIC = 1;

    public String topic_id;
    public String topic_name;
    // 相关动态数
    public String count;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getCount() {
        return count;
    }
}
