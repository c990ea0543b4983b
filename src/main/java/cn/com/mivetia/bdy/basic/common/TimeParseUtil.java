/*
 * Formats a duration in milliseconds as a clock string.
 */
package cn.com.mivetia.bdy.basic.common;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeParseUtil {

    /**
     * 毫秒转 mm:ss（超过一小时为 h:mm:ss）
     */
    public static String msToMMSS(Long ms) {
        // Null or negative input counts as 0, and the part under a second is dropped. For example,
        // 3725000 ms is 3725 s and gives "1:02:05", while 65000 ms gives "01:05".
        long s = ms == null || ms < 0 ? 0 : ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
