/*
 * Shows alert dialogs and toasts for the IDialog interface. The short showDialog passes default
 * cancel and OK labels to the full one. The full one routes both buttons to one listener, so the
 * callback receives which button was pressed.
 */
package net.duohuo.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/** The IDialog that Ioc hands out: system alert dialogs and toasts. */
public class DialogImpl implements IDialog {

    @Override
    public Dialog showDialog(Context context, String title, String msg, DialogCallBack callBack) {
        // The two literals are the default cancel and OK button labels.
        return showDialog(context, title, msg, "取消", "确定", callBack);
    }

    @Override
    public Dialog showDialog(Context context, String title, String msg, String cancelText, String okText, final DialogCallBack callBack) {
        // A single listener serves both buttons; which is the positive or negative button
        // constant, and a null callBack just closes the dialog.
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) callBack.onClick(which);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(okText, l);
        // An empty title leaves the dialog untitled, and an empty cancelText leaves only the OK
        // button.
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        if (!TextUtils.isEmpty(cancelText)) b.setNegativeButton(cancelText, l);
        AlertDialog d = b.create();
        // The dialog is shown before it is returned, so a caller can dismiss it right away.
        d.show();
        return d;
    }

    @Override
    public void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
