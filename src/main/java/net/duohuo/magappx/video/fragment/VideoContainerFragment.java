/*
 * Builds the video tab's view in code. A vertical root holds a top bar with the indicator and,
 * below it, a pager that fills the remaining height. The pager shows two child pages, a TV page
 * and a film list, through a FragmentPagerAdapter on the child fragment manager. The page list is
 * rebuilt on every onCreateView.
 */
package net.duohuo.magappx.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.magappx.common.view.CustomViewPager;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.sva.fragment.WatchTVFragment;

/** The video tab: its top bar and pages (TV, on-demand films); a full-screen video hides the bar and stops paging. */
public class VideoContainerFragment extends TabFragment {
    public LinearLayout topLinearLayout;
    public MagicIndicator magicIndicator;
    public CustomViewPager pageView;
    final List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        topLinearLayout = new LinearLayout(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the width and takes only
        // the indicator's height.
        root.addView(topLinearLayout, -1, -2);
        magicIndicator = new MagicIndicator(getContext());
        topLinearLayout.addView(magicIndicator, -1, -2);
        pageView = new CustomViewPager(getContext());
        // FragmentPagerAdapter adds its pages to the container by that container's id, so the
        // pager must have one before the adapter is set.
        pageView.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left under the top bar.
        root.addView(pageView, new LinearLayout.LayoutParams(-1, 0, 1));
        // onCreateView can run again for the same fragment. Without the clear, the list would grow
        // to four entries and getCount would report 4.
        fragments.clear();
        fragments.add(new WatchTVFragment());
        fragments.add(new MovieListFragment());
        pageView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a fresh empty Bundle just before the adapter hands it out. The
                // adapter asks for a page only when no fragment for that position is attached yet.
                fragments.get(position).setArguments(new Bundle());
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        return root;
    }
}
