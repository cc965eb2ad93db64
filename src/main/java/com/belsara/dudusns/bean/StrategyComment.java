/*
 * Holds one comment: its id, author id and name, two avatar URLs, text, creation time, and the
 * values to_comment_id and to_uid. Fields are public, so the getters give read access only as a
 * convenience, and there are no setters.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class StrategyComment extends CachedEntity {
    public String comment_id;
    public String uid;
    public String uname;
    public String avatar_big;
    public String avatar_original;
    public String content;
    public String ctime;
    public String to_comment_id;
    public String to_uid;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public String getAvatar_original() {
        return avatar_original;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getTo_comment_id() {
        return to_comment_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getCtime(){
        return ctime;
    }

}
