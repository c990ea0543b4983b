/*
 * Player view for the full-screen page. It uses `FullControlView` and passes the screen-button
 * click to an outside listener, which can leave full screen. Nothing happens if no listener is
 * set.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.mivetia.bdy.aliplayerlibrary.view.control.FullControlView;

/**
 * 全屏页的播放器，全屏按钮交给外部（退出全屏页）
 */
public class AliyunFullPlayerView extends BasePlayerView {

    private FullControlView.OnScreenModeClickListener mOutScreenModeClickListener;

    public AliyunFullPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, new FullControlView(context));
    }

    public void setOutScreenModeClickListener(FullControlView.OnScreenModeClickListener listener) {
        mOutScreenModeClickListener = listener;
    }

    @Override
    public void onScreenMode() {
        if (mOutScreenModeClickListener != null) mOutScreenModeClickListener.onClick();
    }
}
