/*
 * Dialog and toast operations; DialogImpl is the implementation in this code.
 */
package net.duohuo.core.dialog;

import android.app.Dialog;
import android.content.Context;

public interface IDialog {
    Dialog showDialog(Context context, String title, String msg, DialogCallBack callBack);

    /**
     * In DialogImpl, an empty cancelText leaves out the cancel button.
     */
    Dialog showDialog(Context context, String title, String msg, String cancelText, String okText, DialogCallBack callBack);

    void showToastShort(Context context, String msg);

    void showToastLong(Context context, String msg);
}
