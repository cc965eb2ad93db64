/*
 * Holds one comment made on the current user's post: the commenter's uid, name and small avatar,
 * the time and the comment text. It also carries the commented post's id, deletion flag, text and
 * images. The fields are public, and most have getters.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 评论我的：一条评论及被评论的动态
 */
public class CommentMeBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String ctime;
    public String content;
    // 被评论的动态id
    public String row_id;
    // 动态是否已删除：1 已删除
    public int is_del;
    public String avatar_small;
    public String uname;
    // 被评论动态的内容和图片
    public String feed_content;
    public List<AttachBean> attach;

    public String getUid() {
        return uid;
    }

    public String getCtime() {
        return ctime;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public String getUname() {
        return uname;
    }

    public String getFeed_content() {
        return feed_content;
    }

    public List<AttachBean> getAttach() {
        return attach;
    }
}
