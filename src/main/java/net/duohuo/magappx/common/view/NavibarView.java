package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.model.TabConfig;

/** The title bar of a home tab: shows the tab's name; a tap on it asks the page to scroll to its top. */
public class NavibarView extends FrameLayout {
    final TypefaceTextView titleV;
    ScollerTopCallback callback;

    public NavibarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleV = new TypefaceTextView(context);
        titleV.setGravity(Gravity.CENTER);
        titleV.setTextSize(17);
        addView(titleV, new LayoutParams(-1, IUtil.dip2px(context, 48)));
        titleV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.scollToTop();
            }
        });
    }

    /** Shows the bar of the home tab at this position. */
    public void setData(int position) {
        TabConfig.TabBean tab = TabConfig.getInstance().getTabs().get(position);
        titleV.setText(tab.getName());
    }

    public void setTitle(CharSequence title) {
        titleV.setText(title);
    }

    public void setScollerToTopCallback(ScollerTopCallback callback) {
        this.callback = callback;
    }
}
