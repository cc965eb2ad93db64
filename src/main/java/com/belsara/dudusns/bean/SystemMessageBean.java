/*
 * A system message whose title, body and create_time are all held as strings and exposed through
 * read-only getters.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 系统消息
 */
public class SystemMessageBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String title;
    public String body;
    public String create_time;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreate_time() {
        return create_time;
    }
}
