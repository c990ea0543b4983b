/*
 * Stores and reads strings in one private SharedPreferences file named by NAME.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;

/** Small values kept between starts. */
public class CacheUtils {
    static final String NAME = "mag_cache";

    public static void putString(Context context, String key, String value) {
        // apply() saves in the background, so the call returns before the write reaches disk.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
