/*
 * A RelativeLayout that is always as tall as it is wide.
 */
package com.abc.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @desc 这是个宽高相等的 RelativeLayout
 *
 */
public class RelativeLayout55 extends RelativeLayout{
    public RelativeLayout55(Context context) {
        super(context);
    }

    public RelativeLayout55(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout55(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so children are measured against a
        // square area.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // This replaces the height that super measured, so a layout 300px wide ends up 300px tall.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
