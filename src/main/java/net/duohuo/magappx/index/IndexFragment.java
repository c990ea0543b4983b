/*
 * Builds the whole view in code: a NavibarView, a MagicIndicator and a pager under them. Each
 * entry of the "tabs" argument becomes a page from UrlScheme.urlToFragment, or a plain TabFragment
 * when the link gives none, and its name becomes a title. The adapter and the navigator both read
 * the fragments and titles lists directly, so updateTab edits the list and rebinds the navigator
 * to show the change.
 */
package net.duohuo.magappx.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSONArray;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.view.CustomViewPager;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.common.view.TitleNavigator;
import net.duohuo.magappx.main.indextab.TabFragment;

/**
 * The home index: a title bar, a tab row and the pages of the tabs (argument "tabs": [{name, link}], each page the
 * scheme fragment of its link, told its "index"). A page may rename its tab (updateTab).
 */
public class IndexFragment extends TabFragment {
    public NavibarView navibarView;
    public MagicIndicator magicIndicator;
    public View tabViewV;
    public CustomViewPager pageView;
    final List<Fragment> fragments = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        navibarView = new NavibarView(getContext(), null);
        root.addView(navibarView, -1, -2);
        magicIndicator = new MagicIndicator(getContext());
        tabViewV = magicIndicator;
        root.addView(magicIndicator, -1, -2);
        pageView = new CustomViewPager(getContext());
        // FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one.
        pageView.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager the space left under the two bars.
        root.addView(pageView, new LinearLayout.LayoutParams(-1, 0, 1));
        JSONArray tabs = JSONArray.parseArray(getArguments() == null ? null : getArguments().getString("tabs"));
        fragments.clear();
        // onCreateView can run again for the same fragment, so the lists are rebuilt rather than
        // appended to.
        titles.clear();
        // The tabs != null check covers a missing argument, which leaves no pages.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            String link = SafeJsonUtil.getString(tabs.getJSONObject(i), "link");
            Fragment f = UrlScheme.urlToFragment(link);
            if (f == null) f = new TabFragment();
            // Arguments the scheme fragment already carries are kept and only "index" is added,
            // e.g. 2 for the third tab.
            Bundle b = f.getArguments() == null ? new Bundle() : f.getArguments();
            b.putInt("index", i);
            f.setArguments(b);
            fragments.add(f);
            titles.add(SafeJsonUtil.getString(tabs.getJSONObject(i), "name"));
        }
        pageView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        TitleNavigator.bind(magicIndicator, pageView, titles);
        return root;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void updateTab(int index, String name) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= titles.size()) return;
        titles.set(index, name);
        TitleNavigator.bind(magicIndicator, pageView, titles);
    }
}
