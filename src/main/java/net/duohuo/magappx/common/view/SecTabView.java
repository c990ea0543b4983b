/*
 * Fills a horizontal row with one equal-width title per Tab and keeps the highlighted title in
 * step with a bound ViewPager. A tap calls setCurrentItem, the pager then reports onPageSelected,
 * and that repaints the row, so taps and swipes share one path. The pager's events also go to the
 * optional listener, which is read at event time, so it can be set before or after bindPage.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.duohuo.magappx.common.dataview.model.Tab;

/** The tab row over a ViewPager: one title per tab, the current one in the link colour; a tap selects its page. */
public class SecTabView extends LinearLayout {
    static final int LINK = 0xff3b8de6, GREY = 0xff666666;
    ViewPager pager;
    ViewPager.OnPageChangeListener listener;

    public SecTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTabs(List<Tab> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TypefaceTextView t = new TypefaceTextView(getContext());
            t.setText(tabs.get(i).name);
            t.setGravity(Gravity.CENTER);
            t.setTextSize(15);
            final int index = i;
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(t, new LayoutParams(0, -1, 1));
        }
        // Before bindPage the pager is null, so the first tab is highlighted; bindPage then
        // repaints from the pager's current page.
        select(pager == null ? 0 : pager.getCurrentItem());
    }

    public void bindPage(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int p, float o, int px) {
                if (listener != null) listener.onPageScrolled(p, o, px);
            }

            public void onPageSelected(int p) {
                select(p);
                if (listener != null) listener.onPageSelected(p);
            }

            public void onPageScrollStateChanged(int s) {
                if (listener != null) listener.onPageScrollStateChanged(s);
            }
        });
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Casts every child, relying on addTabs being the only source of children.
     */
    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TypefaceTextView) getChildAt(i)).setTextColor(i == position ? LINK : GREY);
            getChildAt(i).setSelected(i == position);
        }
    }
}
