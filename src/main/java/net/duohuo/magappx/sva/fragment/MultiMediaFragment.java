/*
 * Hosts WatchTVFragment, ListenRadioFragment, ReadNewspaperFragment and MovieListFragment in a
 * pager under a MagicIndicator title strip. Tapping a title switches to its page. init builds
 * fresh child fragments. Each child gets its position and a fixed columnId of "6" when the pager
 * asks for it. When this fragment is hidden, it pauses the TV and radio players and resets the
 * radio list's playing state. When destroyed, it stops both players.
 */
package net.duohuo.magappx.sva.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennotix.app.R;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.magappx.common.view.CustomViewPager;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.video.fragment.MovieListFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@FragmentSchemeName(value = "audiovisual")
public class MultiMediaFragment extends TabFragment {

    @BindView(R.id.magicIndicator)
    public MagicIndicator magicIndicator;

    @BindView(R.id.viewPager)
    public CustomViewPager pageView;

    @BindView(R.id.navibar)
    public NavibarView navibarView;

    List<Fragment> fragments = new ArrayList<>();

    /**
     * Titles are read by index, so this array must line up with fragments; both hold 4 entries.
     */
    String[] tabs = {"看电视", "听广播", "看报纸", "爱点播"};

    /**
     * Kept as fields so the hide and destroy callbacks can reach their players.
     */
    WatchTVFragment watchTVFragment;
    ListenRadioFragment listenRadioFragment;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.multimedia_fragment, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // INVISIBLE hides the bar but keeps its layout space.
        navibarView.setVisibility(View.INVISIBLE);
        init();
    }

    public void init() {

        // Cleared so calling init again does not append a second set of pages.
        fragments.clear();
        watchTVFragment = new WatchTVFragment();
        listenRadioFragment = new ListenRadioFragment();

        fragments.add(watchTVFragment);
        fragments.add(listenRadioFragment);
        fragments.add(new ReadNewspaperFragment());
        fragments.add(new MovieListFragment());

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles evenly across the strip instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabs[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.white));
                // Normal and selected colors are both white, so only the title scaling and the
                // line indicator mark the selected tab.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageView.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.white));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and page changes to the indicator so the line follows swipes.
        ViewPagerHelper.bind(magicIndicator, pageView);


        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("lovePosition", position);
                bundle.putString("columnId", "6");
                // Arguments are set on each call, right before the instance is handed to the
                // pager.
                fragments.get(position).setArguments(bundle);
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }


            @Override
            public long getItemId(int position) {
                // The instance's hashCode becomes the id. Fragments rebuilt by init therefore get
                // new ids, and the pager does not reuse the old ones.
                return fragments.get(position).hashCode();
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                // Any exception while finishing the pending fragment transaction is caught and
                // ignored.
                try {
                    super.finishUpdate(container);
                } catch (Exception e) {

                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as removed whenever the data set
                // changes.
                return POSITION_NONE;
            }
        };

        // With 4 pages and a limit of 3, all pages stay created from any current page.
        pageView.setOffscreenPageLimit(3);
        pageView.setAdapter(fragmentPagerAdapter);
        pageView.setCurrentItem(0);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only on hide; showing the fragment again does not resume playback.
        if (hidden) {
            if (watchTVFragment != null && watchTVFragment.videoView != null) {
                if (watchTVFragment.videoView.isPlaying()) {
                    watchTVFragment.videoView.pause();
                }
            }
            // Radio is handled only once its adapter exists, because the list is redrawn below.
            if (listenRadioFragment != null && listenRadioFragment.videoView != null && listenRadioFragment.adapter != null) {
                if (listenRadioFragment.videoView.isPlaying()) {
                    listenRadioFragment.videoView.pause();
                }

                // Resets catid to the literal "catid" and writes the isPlaying value shown, then
                // redraws the radio list to match the paused player.
                listenRadioFragment.jo.put("catid", "catid");
                listenRadioFragment.jo.put("isPlaying", "暂停");
                listenRadioFragment.adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onDestroy() {
        // Stops both players if they exist; fragments never created are skipped by the null
        // checks.
        super.onDestroy();
        if (watchTVFragment != null) {
            if (watchTVFragment.videoView != null){
                watchTVFragment.videoView.stopPlayback();
            }
        }
        if (listenRadioFragment != null) {
            if (listenRadioFragment.videoView != null){
                listenRadioFragment.videoView.stopPlayback();
            }
        }
    }
}
