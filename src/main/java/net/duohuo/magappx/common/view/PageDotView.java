/*
 * Builds one dot view per ViewPager page and recolours the dots whenever the pager reports a newly
 * selected page. dotSize is read only in bindPgeView, so setDotSize must come before it.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A row of dots, one per page of a ViewPager; the current page's dot is white, the others grey. */
public class PageDotView extends LinearLayout {
    int dotSize = 6;

    public PageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void bindPgeView(ViewPager pager, int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Sizes are raw pixels, not dp: the default 6 gives 24 px dots with 12 px on each
            // side.
            LayoutParams lp = new LayoutParams(dotSize * 4, dotSize * 4);
            lp.setMargins(dotSize * 2, 0, dotSize * 2, 0);
            addView(dot, lp);
        }
        // Paints the starting state, since the listener only fires on later page changes.
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white and the others are white at half alpha (0x80).
            d.setColor(i == position ? 0xffffffff : 0x80ffffff);
            getChildAt(i).setBackground(d);
            getChildAt(i).setSelected(i == position);
        }
    }
}
