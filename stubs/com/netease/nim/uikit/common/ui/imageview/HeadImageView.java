// Replacement for the NIM UIKit's HeadImageView: in memory, for this app's own use.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像：按帐号取UserService里的头像地址，用Universal Image Loader显示
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        String url = info == null ? null : info.getAvatar();
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            // With no avatar URL the view is left blank here; the NIM UIKit's HeadImageView shows
            // its default avatar picture.
            setImageDrawable(null);
            return;
        }
        ImageLoader.getInstance().displayImage(url, this);
    }
}
