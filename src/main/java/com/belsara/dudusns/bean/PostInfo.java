/*
 * Holds one post as a two-level record: an outer object with an int status and an inner AobjBean
 * that carries the post itself. Callers reach the post fields through getAobj(), which returns
 * null until setAobj is called, so check it before reading. AobjBean keeps author, time, digest,
 * counter, flag and weixin_ fields. Each has a plain getter and setter with no checks or
 * conversions.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class PostInfo extends CachedEntity {

    /**
     * Null until set. Every post field lives here rather than on the outer object.
     */
    private AobjBean aobj;
    /**
     * Defaults to 0 when never set. The class gives its values no meaning of its own.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AobjBean getAobj() {
        return aobj;
    }

    public void setAobj(AobjBean aobj) {
        this.aobj = aobj;
    }

    /**
     * A static nested class, so it can be created without an enclosing PostInfo instance.
     */
    public static class AobjBean {

        private String post_id;

        private String title;



        private String post_uid;
        private String username;
        private String avatar_big;
        private String post_time;
        private String digest_img;
        private String digest_desc;
        private String weiba_id;
        /**
         * The counts read_count, reply_count and hot are strings, so callers must parse them. A
         * missing count reads as null, not 0.
         */
        private String read_count;
        private String reply_count;
        private String hot;
        private String digest;
        /**
         * The is_ flags are ints and read 0 when never set, while the string fields read null.
         */
        private int is_collect;
        /**
         * Also a string, unlike the int counters in QA, so parse it before doing arithmetic.
         */
        private String digg_count;
        private int is_digg;
        private int is_del;
        /**
         * The four weixin_ fields are stored and returned as given. Nothing here builds or checks
         * them.
         */
        private String weixin_title;
        private String weixin_pic;
        private String weixin_desc;
        private String weixin_url;

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Reads the tag field declared below. Java allows a field after its accessors, so the
         * order has no effect.
         */
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Declared after its accessors but behaves like the other fields: it stays null until
         * setTag is called.
         */
        private String tag;

        public String getPost_uid() {
            return post_uid;
        }

        public void setPost_uid(String post_uid) {
            this.post_uid = post_uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar_big() {
            return avatar_big;
        }

        public void setAvatar_big(String avatar_big) {
            this.avatar_big = avatar_big;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getDigest_img() {
            return digest_img;
        }

        public void setDigest_img(String digest_img) {
            this.digest_img = digest_img;
        }

        public String getDigest_desc() {
            return digest_desc;
        }

        public void setDigest_desc(String digest_desc) {
            this.digest_desc = digest_desc;
        }

        public String getWeiba_id() {
            return weiba_id;
        }

        public void setWeiba_id(String weiba_id) {
            this.weiba_id = weiba_id;
        }

        public String getRead_count() {
            return read_count;
        }

        public void setRead_count(String read_count) {
            this.read_count = read_count;
        }

        public String getReply_count() {
            return reply_count;
        }

        public void setReply_count(String reply_count) {
            this.reply_count = reply_count;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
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

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public String getWeixin_title() {
            return weixin_title;
        }

        public void setWeixin_title(String weixin_title) {
            this.weixin_title = weixin_title;
        }

        public String getWeixin_pic() {
            return weixin_pic;
        }

        public void setWeixin_pic(String weixin_pic) {
            this.weixin_pic = weixin_pic;
        }

        public String getWeixin_desc() {
            return weixin_desc;
        }

        public void setWeixin_desc(String weixin_desc) {
            this.weixin_desc = weixin_desc;
        }

        public String getWeixin_url() {
            return weixin_url;
        }

        public void setWeixin_url(String weixin_url) {
            this.weixin_url = weixin_url;
        }
    }
}
