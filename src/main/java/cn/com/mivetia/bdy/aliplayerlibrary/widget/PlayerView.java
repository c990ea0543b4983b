/*
 * A RelativeLayout container that can size itself to the full screen width at a 16:9 shape, and
 * that stores a LockPortraitListener for other code to set and read back. Each constructor keeps
 * the Context so that resize can read the display metrics later.
 */
package cn.com.mivetia.bdy.aliplayerlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.mivetia.bdy.aliplayerlibrary.listener.LockPortraitListener;
import cn.com.mivetia.bdy.aliplayerlibrary.utils.DensityUtil;

public class PlayerView extends RelativeLayout {

    private LockPortraitListener mLockPortraitListener = null;
    private Context mContext;

    public PlayerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    public void resize() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Height is nine sixteenths of the screen width, converted from px to dp and back through
        // DensityUtil, so a 1080 px wide screen gives about 607 px, depending on that helper's
        // rounding.
        int height = DensityUtil.dip2px(mContext,
                DensityUtil.px2dip(mContext, width * 1.0f) * 9 / 16f);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // With no layout params yet, for example before the view has a parent, new RelativeLayout
        // params are made; otherwise the existing params are edited in place so their
        // parent-specific type is kept.
        if (null == layoutParams) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);

        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // Still needed after an in-place edit, because setLayoutParams is what asks for a new
        // layout pass.
        setLayoutParams(layoutParams);
    }

    public LockPortraitListener getLockPortraitMode() {
        return mLockPortraitListener;
    }

    public void setLockPortraitMode(LockPortraitListener lockPortraitMode) {
        mLockPortraitListener = lockPortraitMode;
    }
}
