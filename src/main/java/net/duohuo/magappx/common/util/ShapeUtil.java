package net.duohuo.magappx.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeUtil {
    /** Gives the view a rounded rectangle background of the color. */
    public static void shapeRect(View view, int radius, String color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(Color.parseColor(color));
        view.setBackground(d);
    }
}
