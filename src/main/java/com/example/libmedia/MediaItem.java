/*
 * Media entry holding a title, preview and source URIs, a rotation and a tag, passed through a
 * Parcel as a list of "name=value" strings. writeToParcel builds that list, and CREATOR reads it
 * back, sending each name to the matching setter.
 */
package com.example.libmedia;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaItem implements Parcelable {

    /**
     * Returns null when the parcel holds an empty list; otherwise it builds an item from whatever
     * entries are present.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Creator() {
        public MediaItem readFromParcel(Parcel parcel) {
            List<String> data = new ArrayList<>();
            parcel.readStringList(data);

            MediaItem mediaItem = null;
            if (data.size() > 0) {
                mediaItem = new MediaItem();
                // Entries are taken from the head in written order, so a name that appears twice
                // ends with its last value.
                while (data.size() > 0) {
                    String s = data.remove(0);
                    if (s != null) {
                        // Each entry is stored as "name=value".
                        String name = s.substring(0, s.indexOf('='));
                        String value = s.substring(s.indexOf('=') + 1, s.length());
                        // An empty or unrecognised name matches no case, and that entry is
                        // skipped.
                        switch (!name.isEmpty() ? name : "") {
                            case "tag":
                                mediaItem.setTag(value);
                                break;
                            case "title":
                                mediaItem.setTitle(value);
                                break;
                            case "preview":
                                mediaItem.setPreviewFromString(value);
                                break;
                            case "source":
                                mediaItem.setSourceFromString(value);
                                break;
                            case "rotation":
                                // A value that is not a decimal int throws NumberFormatException.
                                mediaItem.setRotation(Integer.parseInt(value));
                                break;
                        }
                    }
                }
            }
            return mediaItem;
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }

        public MediaItem[] createArray(int i) {
            return new MediaItem[i];
        }
    };
    private String title;
    private Uri preview;
    private Uri source;
    private int rotation;
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPreview(Uri uri) {
        this.preview = uri;
    }

    public void setPreviewFromString(String preview) {
        this.preview = Uri.parse(preview);
    }

    public Uri getPreview() {
        return this.preview;
    }

    public void setSource(Uri uri) {
        this.source = uri;
    }

    public void setSourceFromString(String source) {
        this.source = Uri.parse(source);
    }

    public Uri getSource() {
        return this.source;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<String> data = new ArrayList<>();
        // Rotation is always written, even when it is 0, so the list is never empty and reading it
        // back yields a non-null item.
        data.add("rotation=" + String.valueOf(rotation));
        // Null or empty strings and URIs are left out, so those fields come back as null.
        if (tag != null && !tag.isEmpty()) data.add("tag=" + String.valueOf(tag));
        if (title != null && !title.isEmpty()) data.add("title=" + String.valueOf(title));
        if (preview != null && !preview.toString().isEmpty())
            data.add("preview=" + String.valueOf(preview.toString()));
        if (source != null && !source.toString().isEmpty())
            data.add("source=" + String.valueOf(source.toString()));
        parcel.writeStringList(data);
    }
}
