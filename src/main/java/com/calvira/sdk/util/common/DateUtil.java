/*
 * Parses and formats dates with a fresh SimpleDateFormat per call in Locale.US, so no formatter is
 * shared between threads.
 */
package com.calvira.sdk.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 两个 yyyy-MM-dd 日期相差的天数（date1 - date2）；任一不是日期时返回 0
     */
    public static int getDays(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 rather than rolling them
        // over.
        format.setLenient(false);
        try {
            long diff = format.parse(date1).getTime() - format.parse(date2).getTime();
            // Rounding absorbs daylight-saving shifts: nine days less one hour is 8.96 days,
            // giving 9.
            return (int) Math.round(diff / (24d * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getFormatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateToStrLong(Date date) {
        return getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }
}
