/*
 * Describes one circle, with its name, avatars, follow flag, member and post counts, intro and
 * owner, and can pass between Android components in a Parcel. writeToParcel writes the ten fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Adding a field means changing both places at the same position. setFollow and
 * setWeiba_id change an object the caller already holds.
 */
package com.belsara.dudusns.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 圈子（微吧）
 */
public class WeibaBean extends CachedEntity implements Parcelable {
    private static final long serialVersionUID = 1L;
    public String weiba_id;
    public String weiba_name;
    public String avatar_big;
    public String avatar_middle;
    // 是否已关注：1 已关注
    public int follow;
    // 成员数
    public String follower_count;
    // 帖子数
    public String thread_count;
    public String intro;
    // 圈主
    public String username;
    // 所属分类名称，由列表按分类展开时填入
    public String weibaType;

    /**
     * Kept because declaring the Parcel constructor removes Java's implicit no-arg constructor,
     * and code that builds the object field by field needs one.
     */
    public WeibaBean() {
    }

    /**
     * follow is read as an int and every other field as a string. Reading out of order would shift
     * every later value, for example putting the name into weiba_id.
     */
    protected WeibaBean(Parcel in) {
        weiba_id = in.readString();
        weiba_name = in.readString();
        avatar_big = in.readString();
        avatar_middle = in.readString();
        follow = in.readInt();
        follower_count = in.readString();
        thread_count = in.readString();
        intro = in.readString();
        username = in.readString();
        weibaType = in.readString();
    }

    public String getWeiba_id() {
        return weiba_id;
    }

    public void setWeiba_id(String weiba_id) {
        this.weiba_id = weiba_id;
    }

    public String getWeiba_name() {
        return weiba_name;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public String getAvatar_middle() {
        return avatar_middle;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public String getThread_count() {
        return thread_count;
    }

    public String getIntro() {
        return intro;
    }

    public String getUsername() {
        return username;
    }

    public String getWeibaType() {
        return weibaType;
    }

    /**
     * Parcelable requires this static CREATOR; the framework calls createFromParcel to rebuild one
     * object and newArray for typed arrays.
     */
    public static final Creator<WeibaBean> CREATOR = new Creator<WeibaBean>() {
        @Override
        public WeibaBean createFromParcel(Parcel in) {
            return new WeibaBean(in);
        }

        @Override
        public WeibaBean[] newArray(int size) {
            return new WeibaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序须与 WeibaBean(Parcel) 一致
        dest.writeString(weiba_id);
        dest.writeString(weiba_name);
        dest.writeString(avatar_big);
        dest.writeString(avatar_middle);
        dest.writeInt(follow);
        dest.writeString(follower_count);
        dest.writeString(thread_count);
        dest.writeString(intro);
        dest.writeString(username);
        dest.writeString(weibaType);
    }
}
