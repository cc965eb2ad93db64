/*
 * Holds an action record as a cached entity: an action string, a url, title, content and img text,
 * user, guide and weiba ids, and two int flags, add_invite_code and add_oauth. The fields are
 * package-private, with getters and no setters.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class H5ActionBean extends CachedEntity {
    int add_invite_code;
    int add_oauth;
    String content;
    String guide_id;
    String img;
    String title;
    String url;
    String user_id;
    String weiba_id;
    String action;

    public int getAdd_invite_code() {
        return add_invite_code;
    }

    public int getAdd_oauth() {
        return add_oauth;
    }

    public String getContent() {
        return content;
    }

    public String getGuide_id() {
        return guide_id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWeiba_id() {
        return weiba_id;
    }

    public String getAction() {
        return action;
    }
}
