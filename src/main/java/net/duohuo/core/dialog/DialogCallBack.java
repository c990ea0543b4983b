package net.duohuo.core.dialog;

/** which: DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). */
public interface DialogCallBack {
    void onClick(int which);
}
