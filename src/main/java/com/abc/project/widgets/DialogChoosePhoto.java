/*
 * Builds a full-width dialog in code that sits at the bottom of the screen, with a white vertical
 * list of four tappable text rows. Each row is wired to one abstract callback that a subclass
 * supplies. Every row dismisses the dialog before it runs its callback, so each callback runs with
 * the dialog already closed.
 */
package com.abc.project.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 发帖方式的底部弹窗：拍摄、从相册选择、写长文、取消 */
public abstract class DialogChoosePhoto extends Dialog {

    public DialogChoosePhoto(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        addItem(layout, "拍摄", v -> btnPickByTake());
        addItem(layout, "从相册选择", v -> btnPickBySelect());
        addItem(layout, "写长文", v -> btnWriteLongWord());
        addItem(layout, "取消", v -> btnCancel());
        // The no-title feature has to be requested before setContentView on the next line; the
        // platform throws if it is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Gravity and size are set on the window after the content is attached, so the dialog
            // sits at the bottom and spans the full width, and its height follows the rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout layout, String text, View.OnClickListener action) {
        TextView tv = new TextView(getContext());
        // Converts 14 dp to pixels for the padding. At density 3.0 this is 42 px; at 2.75 it is
        // 38.5, which the cast cuts to 38.
        int p = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setText(text);
        tv.setOnClickListener(v -> {
            // Dismissal comes first, so an action that opens another screen or dialog does not
            // find this one still showing.
            dismiss();
            action.onClick(v);
        });
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public abstract void btnPickByTake();

    public abstract void btnPickBySelect();

    public abstract void btnWriteLongWord();

    public abstract void btnCancel();
}
