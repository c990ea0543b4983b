/*
 * Small text helpers: indenting with full-width spaces, copying to the clipboard, and showing
 * counts of ten thousand or more with a "w" suffix.
 */
package cn.com.mivetia.bdy.basic.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * 首行缩进 count 个汉字宽度（全角空格）
     */
    public static String textRetract(String text, int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less adds no indent. Null text becomes empty, so the result is then
        // just the spaces.
        for (int i = 0; i < count; i++) {
            sb.append('\u3000');
        }
        return sb.append(text == null ? "" : text).toString();
    }

    /**
     * 复制到剪贴板，成功返回 true
     */
    public static boolean copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || text == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * 数量显示：一万及以上显示为 x.xw
     */
    public static String toW(Integer num) {
        if (num == null) {
            return "0";
        }
        if (num < 10000) {
            return String.valueOf(num);
        }
        // For example, 12345 becomes 1.2345 and prints as "1.2w". %.1f rounds, so 99999 prints as
        // "10.0w". The fixed locale keeps the decimal point as '.'.
        return String.format(java.util.Locale.CHINA, "%.1fw", num / 10000d);
    }
}
