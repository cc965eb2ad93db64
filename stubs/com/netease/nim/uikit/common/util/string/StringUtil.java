// Replacement for the NIM UIKit's StringUtil: in memory, for this app's own use.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
