/*
 * Control bar for players embedded in lists. Its nested listener type carries the screen-button
 * click out.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.view.control;

import android.content.Context;

/**
 * 列表中播放器的控制栏，全屏按钮打开全屏页
 */
public class ListControlView extends ControlView {

    public interface OnScreenModeClickListener {
        void onClick();
    }

    public ListControlView(Context context) {
        super(context);
    }
}
