package com.abc.project.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** 与现在的时间差：刚刚、x分钟前、x小时前、昨天、MM-dd、yyyy-MM-dd */
    public static String getRecentTimeSpanByNow(long millis) {
        long span = System.currentTimeMillis() - millis;
        if (span < 60 * 1000L) return "刚刚";
        if (span < 60 * 60 * 1000L) return span / (60 * 1000L) + "分钟前";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        if (millis >= dayStart) return span / (60 * 60 * 1000L) + "小时前";
        if (millis >= dayStart - 24 * 60 * 60 * 1000L) return "昨天";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        String pattern = c.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
