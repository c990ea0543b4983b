/*
 * Control bar for the full-screen page. It starts with its screen button in the "narrow" state.
 * Its nested listener type carries that button's click out.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.view.control;

import android.content.Context;

/**
 * 全屏页的控制栏，全屏按钮退出全屏
 */
public class FullControlView extends ControlView {

    public interface OnScreenModeClickListener {
        void onClick();
    }

    public FullControlView(Context context) {
        super(context);
        setFullScreen(true);
    }
}
