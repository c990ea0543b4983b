/*
 * Reports every layout pass to an optional listener.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A layout that reports each of its layout passes (e.g. the keyboard pushing it up). */
public class LayoutChangeLayout extends LinearLayout {
    public interface OnLayoutChangeListener {
        void onLayoutChange(boolean changed, int left, int top, int right, int bottom);
    }

    OnLayoutChangeListener listener;

    public LayoutChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called after the children are placed, on every pass, including passes where changed is
        // false; l, t, r and b are this view's edges relative to its parent.
        if (listener != null) listener.onLayoutChange(changed, l, t, r, b);
    }
}
