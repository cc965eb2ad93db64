/*
 * Adds a recommended tag and a tag string to Tiezi. getAvatar_big returns the avatar_big field
 * inherited from Tiezi, and the tag field has no setter here.
 */
package com.belsara.dudusns.bean;

/**
 * 干货实体类
 */
public class Experience extends Tiezi {

	private static final long serialVersionUID = 1L;
    private String recommend_tag;

    public String getRecommend_tag() {
        return recommend_tag;
    }

    public void setRecommend_tag(String recommend_tag) {
        this.recommend_tag = recommend_tag;
    }

    public String getTag() {
        return tag;
    }

    public String getAvatar_big() {
        return super.avatar_big;
    }

    private String tag;
}
