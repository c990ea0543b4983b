/*
 * Player view for list rows. It uses `ListControlView` and passes the screen-button click to an
 * outside listener, which can open the full-screen page. It does not switch modes itself.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.widget;

import android.content.Context;

import cn.com.mivetia.bdy.aliplayerlibrary.view.control.ListControlView;

/**
 * 列表中的播放器，全屏按钮交给外部（打开全屏页）
 */
public class AliyunPlayerListView extends BasePlayerView {

    private ListControlView.OnScreenModeClickListener mOutScreenModeClickListener;

    public AliyunPlayerListView(Context context) {
        super(context, null, new ListControlView(context));
    }

    public void setOutScreenModeClickListener(ListControlView.OnScreenModeClickListener listener) {
        mOutScreenModeClickListener = listener;
    }

    @Override
    public void onScreenMode() {
        if (mOutScreenModeClickListener != null) mOutScreenModeClickListener.onClick();
    }
}
