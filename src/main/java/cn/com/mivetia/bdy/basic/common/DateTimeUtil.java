/*
 * Wraps one millisecond timestamp, taken as the current time, given directly or parsed from text.
 * It formats that time with Chinese-locale patterns or as a relative time for lists.
 */
package cn.com.mivetia.bdy.basic.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 一个时间点（毫秒）的格式化与显示
 */
public class DateTimeUtil {
    private final long millis;

    public DateTimeUtil() {
        this(System.currentTimeMillis());
    }

    public DateTimeUtil(long millis) {
        this.millis = millis;
    }

    /**
     * 按 pattern 解析 text，解析失败时为 0
     */
    public DateTimeUtil(String text, String pattern) {
        // Null text, a null pattern or text that does not match leaves the time at 0.
        long m = 0;
        try {
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            if (d != null) {
                m = d.getTime();
            }
        } catch (ParseException | NullPointerException e) {
            m = 0;
        }
        this.millis = m;
    }

    public long getMilliSeconds() {
        return millis;
    }

    public String getDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 列表中的发布时间：刚刚、N分钟前、N小时前、昨天、MM-dd（今年）、yyyy-MM-dd
     */
    public String showDate() {
        // Each band requires diff ≥ 0, so future times skip straight to a date. For example, a
        // diff of 150,000 gives 2分钟前, and 7,300,000 gives 2小时前.
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60_000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3_600_000L) {
            return diff / 60_000L + "分钟前";
        }
        if (diff >= 0 && diff < 86_400_000L) {
            return diff / 3_600_000L + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Between 24 and 48 hours old, 昨天 is shown only if the calendar day is yesterday.
        // Otherwise, and for anything older, the date is shown, with the year only when it differs
        // from this year.
        if (diff >= 0 && diff < 2 * 86_400_000L) {
            Calendar y = Calendar.getInstance();
            y.add(Calendar.DAY_OF_YEAR, -1);
            if (y.get(Calendar.YEAR) == c.get(Calendar.YEAR) && y.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                return "昨天";
            }
        }
        return getDateString(now.get(Calendar.YEAR) == c.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd");
    }
}
