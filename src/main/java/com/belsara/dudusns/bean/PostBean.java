/*
 * Carries one feed post as parsed from the server, plus the fields a publish screen fills before
 * sending. The fields are public and are read either directly or through getters. getUname and
 * getUsername each fall back to the other field, so callers get a name whichever of the two the
 * parsing filled. The setters let a screen change the like and favourite flags, the text and the
 * like count on an object it already holds.
 */
package com.belsara.dudusns.bean;

import android.text.TextUtils;

import com.belsara.dudusns.bean.tie.TieZi;
import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 一条动态（微博）。type 为 weiba_post 时 api_source 是来源帖子。
 */
public class PostBean extends CachedEntity {
    private static final long serialVersionUID = 1L;
    public String feed_id;
    public String uid;
    public String uname;
    public String username;
    public String type;
    public String feed_content;
    public String ctime;
    public String avatar_big;
    public String avatar_middle;
    public String post_ugroup_icon;
    public String sex;
    public String abroad_status;
    public String abroad_academy;
    // 是否赞过 / 是否收藏：1 是
    public int is_digg;
    public int is_coll;
    /**
     * Counts arrive as strings, so any arithmetic on them needs parsing first.
     */
    public String comment_count;
    public String digg_count;
    // 分享用
    public String weixin_title;
    public String weixin_pic;
    public String weixin_desc;
    public String weixin_url;
    public List<AttachBean> attach;
    public TieZi api_source;

    /** 发布时用：圈子id、标题、本地图片路径、是否朋友圈 */
    public String weiba_id;
    public String title;
    public List<String> imagFilePaths;
    public int isFriendCircle;

    public String getFeed_id() {
        return feed_id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uname 为空时退回 username（两种解析分别只填其中一个）。
     */
    public String getUname() {
        // TextUtils.isEmpty treats both null and "" as empty, so a blank uname falls back to
        // username; when both are empty, username's own value (null or "") is returned.
        return TextUtils.isEmpty(uname) ? username : uname;
    }

    public String getUsername() {
        // Mirror of getUname: prefers username and falls back to uname, so the two getters agree
        // whenever only one field is filled.
        return TextUtils.isEmpty(username) ? uname : username;
    }

    public String getType() {
        return type;
    }

    public String getFeed_content() {
        return feed_content;
    }

    public void setFeed_content(String feed_content) {
        this.feed_content = feed_content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getAvatar_middle() {
        return avatar_middle;
    }

    public String getSex() {
        return sex;
    }

    public String getAbroad_status() {
        return abroad_status;
    }

    public int getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(int is_digg) {
        // Changes only this object; nothing here tells the server.
        this.is_digg = is_digg;
    }

    public int getIs_coll() {
        return is_coll;
    }

    public void setIs_coll(int is_coll) {
        this.is_coll = is_coll;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(String digg_count) {
        this.digg_count = digg_count;
    }

    public String getWeixin_title() {
        return weixin_title;
    }

    public String getWeixin_pic() {
        return weixin_pic;
    }

    public String getWeixin_desc() {
        return weixin_desc;
    }

    public String getWeixin_url() {
        return weixin_url;
    }

    public List<AttachBean> getAttach() {
        return attach;
    }

    public TieZi getApi_source() {
        return api_source;
    }

    public List<String> getImagFilePaths() {
        return imagFilePaths;
    }
}
