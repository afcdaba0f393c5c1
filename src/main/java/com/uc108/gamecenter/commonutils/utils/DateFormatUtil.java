package com.uc108.gamecenter.commonutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期格式转换
 */
public class DateFormatUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" 格式的时间转成毫秒时间戳，解析失败返回 0
     */
    public static long dateFormatToTimestamp(String date) {
        if (date == null) {
            return 0;
        }
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe.
            // Parsing uses the default time zone, and text after a complete match is ignored.
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Both null and unparseable input give 0, which cannot be told apart from the epoch
            // itself.
            return 0;
        }
    }

    /**
     * 两个毫秒时间戳是否在同一天
     */
    public static boolean isInOneDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares year and day in the default time zone; DAY_OF_YEAR alone would match the same
        // date in different years.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
