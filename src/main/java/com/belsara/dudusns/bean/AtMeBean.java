/*
 * Holds one post that mentions the current user: author name and small avatar, time, text, post
 * id, deletion flag and image attachments. The fields are public, and a few of them also have
 * getters.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * @我的：一条提到我的动态
 */
public class AtMeBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String ctime;
    public String content;
    // 动态id
    public String row_id;
    // 动态是否已删除：1 已删除
    public int is_del;
    public String avatar_small;
    public String username;
    public List<AttachBean> attach;

    public String getCtime() {
        return ctime;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public String getUsername() {
        return username;
    }

    public List<AttachBean> getAttach() {
        return attach;
    }
}
