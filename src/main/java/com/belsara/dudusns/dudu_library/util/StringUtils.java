/*
 * Null-tolerant string checks, integer parsing with a zero fallback, and conversion between times
 * and display text. Time strings use the yyyy-MM-dd HH:mm:ss pattern, and each call builds its own
 * SimpleDateFormat with the default locale. The String overloads of formatTime parse their input
 * and hand the Date to formatTime(Date), which picks the relative label.
 */
package com.belsara.dudusns.dudu_library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间文本工具
 */
public class StringUtils {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * null或长度为0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(CharSequence s) {
        // trim strips only characters up to U+0020, so a string of full-width spaces is not blank.
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * 有可显示内容的消息（非空白）
     */
    public static boolean isUsableMessage(String msg) {
        return !isBlank(msg);
    }

    /**
     * 转为int，无法转换时返回0
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            // Surrounding spaces are allowed: " 12 " gives 12, while "12.5", "abc" or a value
            // outside int range gives 0.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 时间相差的秒数（end - start）；无法解析时返回Long.MAX_VALUE，视为已过期。
     */
    public static long timeDiff(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(FULL_PATTERN, Locale.getDefault());
        try {
            // The parsed milliseconds are subtracted and divided down to seconds, truncating; an
            // end 90 s after start gives 90, and an earlier end gives a negative value. A null
            // argument reaches the catch as NullPointerException.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 友好时间：刚刚、n分钟前、n小时前、昨天 HH:mm、MM-dd HH:mm、yyyy-MM-dd
     */
    public static String formatTime(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Compares day-of-year only, so it means something only together with sameYear.
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        // The branches are checked in order, and a future date has a negative diff, so it skips
        // every relative label. E.g. 150000 ms ago gives "2分钟前", and 90 minutes ago on the same
        // day gives "1小时前".
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && sameYear && dayDiff == 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff >= 0 && sameYear && dayDiff == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (sameYear) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 时间文本转友好时间：纯数字按时间戳（10位及以下为秒），否则按 yyyy-MM-dd HH:mm:ss；无法解析时原样返回。
     */
    public static String formatTime(String time) {
        if (isBlank(time)) {
            return "";
        }
        String t = time.trim();
        try {
            if (t.matches("\\d+")) {
                long value = Long.parseLong(t);
                // Up to 10 digits are read as seconds and multiplied by 1000; longer digit strings
                // are used as milliseconds.
                return formatTime(new Date(t.length() <= 10 ? value * 1000 : value));
            }
            return formatTime(new SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).parse(t));
        } catch (ParseException | NumberFormatException e) {
            // The untrimmed original is returned when parsing fails, including digit strings too
            // long for a long.
            return time;
        }
    }

    /**
     * 毫秒时间戳文本转友好时间
     */
    public static String formatTimeMillis(String millis) {
        try {
            // Null input is caught and, like non-numeric text, gives "".
            return formatTime(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
