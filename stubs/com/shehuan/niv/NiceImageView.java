// Stand-in for NiceImageView (com.shehuan.niv): an ImageView clipped to rounded corners of a radius in dp.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {
    private float radiusPx;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
    }

    public void setCornerRadius(int dp) {
        radiusPx = dp * getResources().getDisplayMetrics().density;
        setClipToOutline(dp > 0);
        invalidateOutline();
    }
}
