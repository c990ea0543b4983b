// Stand-in for XUI (com.xuexiang.xui.widget.dialog.bottomsheet): one grid item of a bottom sheet: icon over text.
package com.xuexiang.xui.widget.dialog.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheetItemView extends LinearLayout {
    public BottomSheetItemView(Context context, int imageRes, CharSequence text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        addView(image);
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        addView(label);
    }
}
