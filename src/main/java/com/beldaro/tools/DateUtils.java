package com.beldaro.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class DateUtils {

    /**
     * 今天显示"HH:mm"，昨天显示"昨天 HH:mm"，今年显示"M月d日 HH:mm"，往年显示"yyyy年M月d日 HH:mm"
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern;
        // Same day means same year and day of year, so the same date a year earlier is not today.
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            // Calendar.add crosses month and year ends: on the first day of a year this is the
            // last day of the previous one, still shown as "昨天".
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (isSameDay(yesterday, time)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        // A new SimpleDateFormat per call, since the class is not thread-safe; Locale.CHINA fixes
        // the output locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
