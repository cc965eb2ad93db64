/*
 * Presents a gift sender as a User. The id, sex, name and avatar getters return the send_ fields
 * instead of User's own data, and dubi_count has its own getter.
 */
package com.belsara.dudusns.bean;

/**
 * Describe：送礼排行榜用户对象
 */
public class GiftUser extends User {
    public String send_user_id;
    public int send_sex;
    public String send_user_uname;
    public String send_avatar_big;
    public int dubi_count;

    @Override
    public String getUid() {
        return send_user_id;
    }

    @Override
    public int getSex() {
        return send_sex;
    }

    @Override
    public String getUsername() {
        return send_user_uname;
    }

    @Override
    public String getAvatar_big() {
        return send_avatar_big;
    }

    public int getDubi_count() {
        return dubi_count;
    }
}
