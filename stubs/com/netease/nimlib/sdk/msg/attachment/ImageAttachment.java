// Replacement for the NIM SDK's ImageAttachment: in memory, for this app's own use.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片附件：本地文件，宽高从文件读出。
 */
public class ImageAttachment implements MsgAttachment {

    private final String path;
    private final String displayName;
    private final long size;
    private final int width;
    private final int height;

    public ImageAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
        this.size = file.length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }

    public String getPath() {
        return path;
    }

    /**
     * Thumbnail and URL both point at the local file here; in the SDK they refer to the uploaded
     * image.
     */
    public String getThumbPath() {
        return path;
    }

    public String getUrl() {
        return "file://" + path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
