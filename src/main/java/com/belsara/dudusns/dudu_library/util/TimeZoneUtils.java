/*
 * Two static helpers: one checks the default zone against GMT+8, the other shifts a Date from one
 * zone's wall clock to another's.
 */
package com.belsara.dudusns.dudu_library.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * 时区工具类
 */
public class TimeZoneUtils {


    /**
     * 默认时区是否是gmt8
     *
     * @return
     */
    public static boolean isDefaultTimeZoneGmt8() {
        // hasSameRules compares offset and daylight rules rather than ids.
        return TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone("GMT+08"));
    }

    /**
     * 时区转换
     *
     * @param oldDate
     * @param oldZone
     * @param newZone
     * @return
     */
    public static Date convertTimeZone(Date oldDate, TimeZone oldZone, TimeZone newZone) {
        Date retn = null;
        if (oldDate != null) {
            // Both offsets are taken at the same instant. From GMT+8 to GMT the offset is 8 h - 0
            // h, so the result is 8 h earlier; a null date returns null.
            int offset = oldZone.getOffset(oldDate.getTime())
                    - newZone.getOffset(oldDate.getTime());
            retn = new Date(oldDate.getTime() - offset);
        }
        return retn;
    }
}
