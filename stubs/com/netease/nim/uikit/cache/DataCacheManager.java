// Replacement for the NIM UIKit's DataCacheManager: in memory, for this app's own use.
package com.netease.nim.uikit.cache;

/**
 * 登录后建立缓存。数据都在内存里，建立得很快，所以直接在调用线程上完成。
 */
public class DataCacheManager {

    public static void buildDataCacheAsync() {
        FriendDataCache.getInstance().buildCache();
    }
}
