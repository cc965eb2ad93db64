/*
 * Stores Serializable objects as files named by their key in the app's files directory and reads
 * them back. saveObject writes with Java serialization. readObject first checks that the file
 * exists, then deserializes it, and deletes a file it cannot read so that later reads return null
 * straight away. isExpired only checks the file's age: readObject returns the stored object
 * whatever its age, so callers must combine the two themselves. The remaining public methods
 * simply pass through to isCached, readObject or saveObject.
 */
package com.belsara.dudusns.dudu_library.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以Java序列化把对象存为应用私有目录(files)下的文件，文件名即缓存key。
 */
public class CacheManager {

    /**
     * 缓存文件超过这个时长（毫秒）视为过期：12小时
     */
    private static final long EXPIRE_TIME = 12 * 60 * 60 * 1000L;

    /**
     * The key is used as the file name unchanged, so one key always maps to one file and a later
     * save replaces it.
     */
    private static File getCacheFile(Context context, String key) {
        return new File(context.getFilesDir(), key);
    }

    /**
     * 写入缓存；失败时返回false
     */
    public static boolean saveObject(Context context, Serializable data, String key) {
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the new object fully replaces the
            // previous one under this key.
            out = new ObjectOutputStream(new FileOutputStream(getCacheFile(context, key)));
            out.writeObject(data);
            out.flush();
            return true;
        } catch (Exception e) {
            // Every failure is reported as false, whether the object graph holds a
            // non-serializable value or the write fails. A partly written file can remain, and
            // readObject will delete it later.
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读取缓存；不存在或无法反序列化时返回null，无法读出的文件会被删除。
     */
    public static Serializable readObject(Context context, String key) {
        if (!isCached(context, key)) {
            return null;
        }
        File file = getCacheFile(context, key);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the unreadable file means a corrupt or class-incompatible entry costs one
            // failed read instead of failing on every read.
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean isCached(Context context, String key) {
        return getCacheFile(context, key).exists();
    }

    /**
     * 缓存文件的修改时间距今超过12小时；不存在的缓存也算过期。
     */
    public static boolean isExpired(Context context, String key) {
        File file = getCacheFile(context, key);
        // Example: a file last modified 13 hours ago is 46,800,000 ms old, which exceeds
        // 43,200,000, so it is expired. A missing file also counts as expired.
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > EXPIRE_TIME;
    }

    public static boolean hasCache(Context context, String key) {
        return isCached(context, key);
    }

    public static boolean isCacheExist(Context context, String key) {
        return isCached(context, key);
    }

    public static boolean isCacheExists(Context context, String key) {
        return isCached(context, key);
    }

    public static boolean canReadCache(Context context, String key) {
        return isCached(context, key);
    }

    public static Serializable readCache(Context context, String key) {
        return readObject(context, key);
    }

    public static boolean saveCache(Context context, Serializable data, String key) {
        return saveObject(context, data, key);
    }

    /**
     * Errors from close are swallowed so they cannot replace the result already returned from the
     * try block.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
