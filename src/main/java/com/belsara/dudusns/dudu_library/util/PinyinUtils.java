/*
 * Turns a string into lowercase, toneless pinyin one char at a time: whitespace is dropped, chars
 * 0 to 127 are copied unchanged, and each other char is replaced by the first reading pinyin4j
 * gives for it.
 */
package com.belsara.dudusns.dudu_library.util;

import com.belsara.dudusns.dudu_library.base.BaseApplication;
import com.tencent.stat.StatService;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具
 */
public class PinyinUtils {

    public static String toPinyin(String ch) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        char[] chars = ch.toCharArray();
        StringBuilder result = new StringBuilder();
        for (char c : chars) {
            // 处理空格
            if (Character.isWhitespace(c)) {
                continue;
            }
            // ASCII 字符直接保留
            if (c >= -128 && c <= 127) {
                result.append(c);
            } else {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    // A char with no reading adds nothing. For a char with several readings, only
                    // the first is used, whatever the context.
                    if (pinyin != null && pinyin.length > 0) {
                        result.append(pinyin[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error is printed and reported. Only that char is skipped, and the
                    // loop goes on.
                    e.printStackTrace();
                    StatService.reportException(BaseApplication.context(), e);
                }
            }
        }
        return result.toString();
    }
}
