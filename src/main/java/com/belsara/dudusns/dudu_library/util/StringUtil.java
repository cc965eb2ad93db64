/*
 * Forwards isEmpty to StringUtils, where null and "" both count as empty.
 */
package com.belsara.dudusns.dudu_library.util;

/**
 * StringUtils 的旧名字。
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
