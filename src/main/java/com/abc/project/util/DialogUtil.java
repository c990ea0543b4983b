/*
 * Builds a loading dialog in code: a vertical, centered layout with a progress spinner above a
 * text label.
 */
package com.abc.project.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtil {
    /** 加载中的弹窗 */
    public static Dialog getLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels; e.g. density 2.0 gives 32, and the cast truncates fractions.
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(p, p, p, p);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        layout.addView(tv);
        dialog.setContentView(layout);
        // Outside touches do not close it, but back still cancels it because the dialog stays
        // cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
