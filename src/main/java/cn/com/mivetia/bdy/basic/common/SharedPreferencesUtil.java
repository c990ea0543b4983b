/*
 * Stores and reads string pairs in a private SharedPreferences file chosen by name: saveProperties
 * writes a whole map through one editor, and getProperties reads one key back.
 */
package cn.com.mivetia.bdy.basic.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 按文件名存取字符串配置
 */
public class SharedPreferencesUtil {

    public static void saveProperties(Context context, String name, Map<String, String> datas) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : datas.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply writes all the entries together in the background, and a read made right
        // afterwards already sees them in memory.
        editor.apply();
    }

    /**
     * @return 保存的值，没有时 null
     */
    public static String getProperties(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }
}
