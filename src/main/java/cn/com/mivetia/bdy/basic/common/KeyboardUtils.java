/*
 * Shows, hides or toggles the soft keyboard for a View, using the InputMethodManager from the
 * view's context; each method does nothing when that service is null.
 */
package cn.com.mivetia.bdy.basic.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Focus is requested first because showSoftInput acts on the view that has input
            // focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Hiding uses the view's window token, so any view in that window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘切换显示/隐藏
     */
    public static void toggleSoftInput(View view) {
        // 实例化输入法管理对象
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling ignores the view itself and acts on whatever input is current.
        if (null != imm) {
            // 切换输入法键盘的显示与隐藏。 showFlags: 一般为0。
            imm.toggleSoftInput(0, 0);
        }
    }
}
