/*
 * Holds one emoji: the character string built from a Unicode code point, plus the bracketed text
 * code used to look it up.
 */
package com.belsara.dudusns.dudu_library.emoji;

import java.io.Serializable;

/**
 * 一个表情：value 为插入文本中的字符，name 为文字代码（如 [微笑]）。
 */
public class Emoji implements Serializable {

    private final String value;
    private final String name;

    public Emoji(int codePoint, String name) {
        // Character.toChars gives two chars (a surrogate pair) for code points above 0xFFFF, so
        // value has length 1 or 2.
        this.value = new String(Character.toChars(codePoint));
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
