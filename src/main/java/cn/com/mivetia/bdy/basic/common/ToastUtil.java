/*
 * Shows short toasts from any thread using the application Context saved by init. show does
 * nothing until init has been called with a non-null context.
 */
package cn.com.mivetia.bdy.basic.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局 Toast：init 记下应用 Context，show 在主线程显示（新消息替换旧的）
 */
public class ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Toast toast;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static void show(final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // A toast has to be made on the main thread. A call from another thread re-posts itself
        // there, and the checks above run again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(message));
            return;
        }
        // The toast field is only touched on the main thread, so cancelling the previous toast
        // here can't race with another thread.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
