// Stand-in for ShareSDK: hands out one Platform per name; no keys, no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Ignores the context and registers five fixed platforms, whereas ShareSDK loads the platforms
     * configured for the app.
     */
    public static synchronized void initSDK(Context context) {
        if (platforms.isEmpty()) {
            for (Platform p : new Platform[]{new QQ(), new QZone(), new Wechat(), new WechatMoments(), new ShortMessage()}) {
                platforms.put(p.getName(), p);
            }
        }
    }

    /**
     * 未 initSDK 或名字未知时返回 null。
     */
    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
