/*
 * Holds one post: ids, title, time, counters, flags, author details and images. Flags such as hot,
 * digest and is_collect are ints, and the is-prefixed methods that read them return int, not
 * boolean. digest is reachable through both getDigest and isDigest. getPost_uid_img is the only
 * getter with logic, choosing between two avatar fields.
 */
package com.belsara.dudusns.bean;

import android.text.TextUtils;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class Tiezi extends CachedEntity {
    private static final long serialVersionUID = 1L;
    /** 帖子ID */
    public String post_id;
    /** 帖子标题 */
    public String title;
    /** 用户ID */
    public String post_uid;
    /** 发布时间 */
    public String post_time;
    /** 发布帖子的微吧ID */
    public String weiba_id;
    /** 是否热门数据 */
    public int hot;
    /** 被赞的次数 */
    public int digg_count;
    /** 回复数 */
    public int reply_count;
    /** 阅读量 */
    public int read_count;
    public String post_ugroup_icon;

    public String getPost_ugroup_icon() {
        return post_ugroup_icon;
    }

    public void setPost_ugroup_icon(String post_ugroup_icon) {
        this.post_ugroup_icon = post_ugroup_icon;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    /**
     * Returns the same int as isDigest.
     */
    public int getDigest() {
        return digest;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    /**
     * 是否加精
     **/
    public int digest;
    /**
     * is_digg is a String while the other flags are ints, so it has to be compared as text.
     */
    public String is_digg;

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * Returns the raw int flag that setIs_collect writes.
     */
    public int isCollect() {
        return is_collect;
    }

    public int is_collect;
    public String cover_image;

    /** 摘要的图片地址 */
    public String digest_img;

    /** 内容 */
    public String content;

    /** 发帖人姓名 */
    public String username;


    /** 头像地址 */
    public String post_uid_img;
    /** 大头像地址 **/
    public String avatar_big;
    public String weiba_name;
    /** 性别 **/
    public int sex;

    /*** 所在专业 ***/
    public String academy_name;
    /**
     * Read through getAbroad_status; there is no setter, so only direct field access assigns it.
     */
    public int abroad_status;


    public int getAbroad_status() {
        return abroad_status;
    }

    public int getSex() {
        return sex;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getAcademy_name() {
        return academy_name;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Prefers avatar_big when it is non-null and non-empty and otherwise falls back to
     * post_uid_img, e.g. avatar_big "" with post_uid_img "a.png" returns "a.png"; the fallback
     * itself may be null.
     */
    public String getPost_uid_img() {
        if (!TextUtils.isEmpty(avatar_big)) {
            return avatar_big;
        }
        return post_uid_img;
    }

    public String getTitle() {
        return title;
    }

    public String getPost_time() {
        return post_time;
    }

    /**
     * Returns the raw int hot value, so callers decide which values count as hot.
     */
    public int isHot() {
        return hot;
    }

    public int isDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public String getDigest_img() {
        return digest_img;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public String getContent() {
        return content;
    }

    public String getPost_uid() {
        return post_uid;
    }

    public String getWeiba_id() {
        return weiba_id;
    }
}
