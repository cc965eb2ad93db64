/*
 * Holds the details of one comment: its own id, the post it belongs to, the post's author and the
 * commenter, plus text, time, like count and liked flag. The commenter's name and avatar URLs sit
 * in the nested UserInfoBean. Every field is private and has only a getter, so values can only be
 * filled by something that writes fields directly, such as reflective JSON parsing.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 评论详情（getCommentInfo 的返回）
 */
public class CommentInfo extends CachedEntity {
    private static final long serialVersionUID = 1L;
    private String comment_id;
    // 被评论的动态id
    private String row_id;
    // 动态作者
    private String app_uid;
    // 评论者
    private String uid;
    private String content;
    private String ctime;
    private String digg_count;
    private int is_digg;
    private UserInfoBean user_info;

    public String getComment_id() {
        return comment_id;
    }

    public String getRow_id() {
        return row_id;
    }

    public String getApp_uid() {
        return app_uid;
    }

    public String getUid() {
        return uid;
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

    public int getIs_digg() {
        return is_digg;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * Commenter's name and two avatar URLs; this is a separate type from CommentN.UserInfoBean,
     * whose fields differ.
     */
    public static class UserInfoBean extends CachedEntity {
        private static final long serialVersionUID = 1L;
        private String uname;
        private String avatar_url;
        private String avatar_middle;

        public String getUname() {
            return uname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getAvatar_middle() {
            return avatar_middle;
        }
    }
}
