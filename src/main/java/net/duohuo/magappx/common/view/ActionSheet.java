/*
 * Shows its items as a list dialog with a cancel button and reports the index of the chosen item.
 * Set the items and the listener before show(), because each show() builds a new dialog from them.
 */
package net.duohuo.magappx.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A list of actions shown from the bottom of the screen; the chosen item's index goes to the listener. */
public class ActionSheet {
    public interface OnActionClickListener<T> {
        void onAction(T t);
    }

    final Context context;
    /**
     * Empty by default, so showing before setItems gives a dialog with only the cancel button.
     */
    String[] items = new String[0];
    OnActionClickListener<Integer> listener;
    AlertDialog dialog;

    public ActionSheet(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnActionClickListener(OnActionClickListener<Integer> listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        dialog = new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is the index into items; cancelling or closing the dialog does not call
                // the listener.
                if (listener != null) listener.onAction(which);
            }
        }).setNegativeButton("取消", null).create();
        dialog.show();
    }
}
