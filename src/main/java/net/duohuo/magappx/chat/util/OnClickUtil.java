package net.duohuo.magappx.chat.util;

import android.os.SystemClock;

public class OnClickUtil {
    private static long lastClick;

    /** true when this click comes within interval ms of the last accepted one (and is to be ignored). */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < interval) return true;
        lastClick = now;
        return false;
    }
}
