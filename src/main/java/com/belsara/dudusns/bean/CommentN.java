/*
 * Holds one comment on a post under private fields named like the JSON keys (user_info,
 * child_list), so a parser that maps keys to field names can fill it. Unlike Comment, the replies
 * are ChildListBean items that carry only text, so they cannot nest. The like count and flag have
 * setters so they can be updated in place, and everything else is read-only.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 动态的一条评论（Gson 解析）
 */
public class CommentN extends CachedEntity {
    private static final long serialVersionUID = 1L;
    private String comment_id;
    private String content;
    private String ctime;
    /**
     * Kept as a String, as in Comment, so changing the count means parsing and formatting.
     */
    private String digg_count;
    private int is_digg;
    private UserInfoBean user_info;
    private List<ChildListBean> child_list;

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

    public int getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(int is_digg) {
        this.is_digg = is_digg;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public List<ChildListBean> getChild_list() {
        return child_list;
    }

    /**
     * The commenter's summary: id, name, sex, avatar, and two further profile strings that are
     * passed through as they arrive.
     */
    public static class UserInfoBean extends CachedEntity {
        private static final long serialVersionUID = 1L;
        private String uid;
        private String uname;
        private String sex;
        private String abroad_status;
        private String abroad_academy;
        private String avatar_small;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getSex() {
            return sex;
        }

        public String getAbroad_status() {
            return abroad_status;
        }

        public String getAbroad_academy() {
            return abroad_academy;
        }

        public String getAvatar_small() {
            return avatar_small;
        }
    }

    /**
     * 评论的回复
     */
    public static class ChildListBean extends CachedEntity {
        private static final long serialVersionUID = 1L;
        private String content;

        public String getContent() {
            return content;
        }
    }
}
