package net.duohuo.magappx.common.util;

import java.util.Locale;

public class TimerUtils {
    /** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String getTime(int seconds) {
        int s = Math.max(seconds, 0);
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
