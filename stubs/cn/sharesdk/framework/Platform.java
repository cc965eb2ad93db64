// Stand-in for ShareSDK: a share target; nothing leaves the device, a share completes at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 分享：直接回调监听者的 onComplete，结果里带上分享参数。
     */
    public void share(ShareParams params) {
        // ShareSDK reports a failed or cancelled share through onError or onCancel; this stub
        // never calls them, and its result map is only a copy of the parameters.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>(params.values));
        }
    }

    public static class ShareParams {

        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setAddress(String address) {
            values.put("address", address);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
