/*
 * Builds a CommonNavigator whose adapter reads the given title list, installs it in the indicator
 * and links the indicator to the pager. Tapping a title moves the pager, and ViewPagerHelper.bind
 * feeds the pager's scroll and selection events back so the colours and the line follow. The
 * adapter keeps the list itself, not a copy.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/** Puts the page titles of a ViewPager into a MagicIndicator: a tap selects the page, a line marks the current one. */
public class TitleNavigator {
    public static void bind(MagicIndicator indicator, final ViewPager pager, final List<String> titles) {
        CommonNavigator navigator = new CommonNavigator(indicator.getContext());
        // With fewer than five titles the navigator runs in adjust mode, sharing the width among
        // them; with five or more, titles keep their own width and scroll.
        navigator.setAdjustMode(titles.size() < 5);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView v = new SimplePagerTitleView(context);
                v.setText(titles.get(index));
                v.setNormalColor(0xff666666);
                // Normal titles are grey, and the selected one uses the same blue as the line.
                v.setSelectedColor(0xff3b8de6);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                    }
                });
                return v;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at a fixed width instead of the width of its title.
                line.setMode(LinePagerIndicator.MODE_EXACTLY);
                line.setColors(0xff3b8de6);
                return line;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
    }
}
