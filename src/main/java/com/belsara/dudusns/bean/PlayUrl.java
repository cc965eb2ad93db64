/*
 * Holds one playback URL and lets it travel between Android components in a Parcel. writeToParcel
 * writes the single url string, and the Parcel constructor, reached through CREATOR, reads it
 * back, so both sides must change together if a field is added.
 */
package com.belsara.dudusns.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 讲座的一个播放地址（play_set 中的一项）
 */
public class PlayUrl extends CachedEntity implements Parcelable {
    private static final long serialVersionUID = 1L;
    public String url;

    public PlayUrl() {
    }

    protected PlayUrl(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Parcelable requires this static field; the framework calls createFromParcel to rebuild one
     * object and newArray to build typed arrays.
     */
    public static final Creator<PlayUrl> CREATOR = new Creator<PlayUrl>() {
        @Override
        public PlayUrl createFromParcel(Parcel in) {
            return new PlayUrl(in);
        }

        @Override
        public PlayUrl[] newArray(int size) {
            return new PlayUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
