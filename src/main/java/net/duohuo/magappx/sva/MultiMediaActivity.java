/*
 * Builds a screen from a zero-height spacer, a tab strip and a pager holding four fixed fragments:
 * TV, radio, newspapers and on-demand films. The tab titles follow the same order. The pager
 * adapter hands out the instances created with the activity, giving each a "columnId" argument
 * before returning it.
 */
package net.duohuo.magappx.sva;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.Arrays;
import java.util.List;

import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.CustomViewPager;
import net.duohuo.magappx.common.view.TitleNavigator;
import net.duohuo.magappx.sva.fragment.ListenRadioFragment;
import net.duohuo.magappx.sva.fragment.ReadNewspaperFragment;
import net.duohuo.magappx.sva.fragment.WatchTVFragment;
import net.duohuo.magappx.video.fragment.MovieListFragment;

/** Audio-visual as a screen: TV, radio, newspapers and films as tabs; a full-screen TV hides the tabs. */
public class MultiMediaActivity extends MagBaseActivity {
    public View blankStatueV;
    public MagicIndicator magicIndicator;
    public CustomViewPager pageView;
    /**
     * The order must match the titles bound at the end of onCreate; changing one list means
     * changing the other.
     */
    final List<Fragment> fragments = Arrays.<Fragment>asList(new WatchTVFragment(), new ListenRadioFragment(),
            new ReadNewspaperFragment(), new MovieListFragment());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        blankStatueV = new View(this);
        // Created with height 0, so it takes no room unless its height is changed.
        root.addView(blankStatueV, -1, 0);
        magicIndicator = new MagicIndicator(this);
        root.addView(magicIndicator, -1, -2);
        pageView = new CustomViewPager(this);
        pageView.setId(View.generateViewId());
        root.addView(pageView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        // With 4 pages, a limit of 3 keeps every page alive: from any page, the other three are
        // within reach.
        pageView.setOffscreenPageLimit(3);
        pageView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle b = new Bundle();
                // Every page gets columnId "6"; MovieListFragment sends it as column_id.
                b.putString("columnId", "6");
                // A new Bundle replaces any arguments that fragment had before.
                fragments.get(position).setArguments(b);
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        TitleNavigator.bind(magicIndicator, pageView, Arrays.asList("看电视", "听广播", "看报纸", "爱点播"));
    }
}
