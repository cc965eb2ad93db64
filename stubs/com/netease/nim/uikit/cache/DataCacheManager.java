// Replacement for the NIM UIKit's DataCacheManager: builds the caches after login, for this app's own use.
package com.netease.nim.uikit.cache;

/**
 * 登录后建立缓存。好友在服务器上，所以在后台线程上取。
 */
public class DataCacheManager {

    public static void buildDataCacheAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FriendDataCache.getInstance().buildCache();
            }
        }, "DataCacheManager").start();
    }
}
