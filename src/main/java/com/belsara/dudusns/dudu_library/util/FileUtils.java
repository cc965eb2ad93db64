/*
 * Path and file helpers built on java.io.File: extension lookup, existence checks, single-file and
 * recursive deletion, directory size and human-readable sizes. The recursive methods walk
 * listFiles and treat a null listing as having no children.
 */
package com.belsara.dudusns.dudu_library.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 扩展名（不含点），如 /a/b.png 得到 png；没有扩展名或路径为空时返回空串。
     */
    public static String getFileExtension(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // Only the last path segment is searched, so dots in directory names are ignored: /a.b/c
        // gives "" and x.tar.gz gives gz.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for directories and missing paths without touching them.
        return file.isFile() && file.delete();
    }

    /**
     * 路径存在（文件或目录）
     */
    public static boolean exists2(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除目录及其中所有内容
     */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // The results of deleting children are ignored; the return value comes only
                    // from deleting dir itself, which fails while anything is left inside it.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 目录下所有文件的字节数；目录为null或不存在时为0。
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            // A plain file passed in counts as its own length.
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转可读文本，如 1536 得到 1.50KB
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
