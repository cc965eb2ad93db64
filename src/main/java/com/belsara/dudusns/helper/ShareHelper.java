/*
 * Shares a web-page link card with a title, text, image and URL to QQ, QZone, WeChat or WeChat
 * Moments through ShareSDK. showShareDialog lets the user choose a platform. The dialog's key goes
 * to shareToPlatform, which calls one per-platform method. Each of those methods initializes the
 * SDK with the application context, fills that platform's ShareParams and calls share on the
 * platform ShareSDK returns.
 */
package com.belsara.dudusns.helper;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.ui.dialog.ShareDialog;

/**
 * 分享助手
 */
public class ShareHelper {

    public static void shareQQ(String title, String content, String imageUrl,String platformUrl) {
        // The SDK is initialized on every share call, before getPlatform.
        ShareSDK.initSDK(AppContext.getInstance());
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setUrl(platformUrl);
        // QQ gets the link as both the URL and the title URL, so the title also opens the page.
        sp.setTitleUrl(platformUrl);
        // SHARE_WEBPAGE sends a link card instead of plain text or a bare image.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
    }

    public static void shareWechat(String title, String content, String imageUrl,String platformUrl) {
        ShareSDK.initSDK(AppContext.getInstance());
        // Unlike the other three, WeChat is given no title URL.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setUrl(platformUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.share(sp);
    }

    public static void shareQZone(String title, String content, String imageUrl,String platformUrl) {
        ShareSDK.initSDK(AppContext.getInstance());
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(platformUrl);
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setUrl(platformUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.share(sp);
    }

    public static void shareWechatMoments(String title, String content, String imageUrl,String platformUrl) {
        ShareSDK.initSDK(AppContext.getInstance());
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(platformUrl);
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        sp.setUrl(platformUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatmoments.share(sp);
    }

    public static void showShareDialog(Context context, final String title, final String content, final String imageUrl, final String platFormUrl) {
        // The listener captures the share values and forwards the chosen platform's key.
        ShareDialog dialog = new ShareDialog(context, new ShareDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(ShareDialog.SharePlatform p) {
                shareToPlatform(title, content, imageUrl,platFormUrl, p.key);
            }
        });
        dialog.show();
    }


    public static void shareToPlatform(String title, String content, String imageUrl,String placeFormUrl, String platformKey) {
        // Only these four keys share anything; any other key does nothing.
        switch (platformKey) {
            case "qq":
                shareQQ(title, content, imageUrl,placeFormUrl);
                break;
            case "qq_space":
                shareQZone(title, content, imageUrl,placeFormUrl);
                break;
            case "weixin_circle":
                shareWechatMoments(title, content, imageUrl,placeFormUrl);
                break;
            case "weixin":
                shareWechat(title, content, imageUrl,placeFormUrl);
                break;
        }
    }
}
