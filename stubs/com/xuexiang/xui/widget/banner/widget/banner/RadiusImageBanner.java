// Stand-in for XUI (com.xuexiang.xui.widget.banner): the image banner clipped to rounded corners.
package com.xuexiang.xui.widget.banner.widget.banner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RadiusImageBanner extends SimpleImageBanner {
    public RadiusImageBanner(Context context) {
        this(context, null);
    }

    public RadiusImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
