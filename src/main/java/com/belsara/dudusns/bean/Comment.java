/*
 * Holds one comment on a post: id, text, time, like count and liked flag, author, and replies in
 * childList. The replies are full Comment objects, so they can nest to any depth. Setters allow
 * the like count and flag to be changed in place.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 动态的一条评论（手工解析），childList 为其回复
 */
public class Comment extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String comment_id;
    public String content;
    public String ctime;
    /**
     * The like count is kept as a String, so any arithmetic on it needs parsing first.
     */
    public String digg_count;
    // 是否赞过：1 是
    public int is_digg;
    public User user;
    public List<Comment> childList;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(String digg_count) {
        this.digg_count = digg_count;
    }

    public void setIs_digg(int is_digg) {
        this.is_digg = is_digg;
    }

    public User getUser() {
        return user;
    }
}
