/*
 * Shows a set of media category pages that are fetched from the server at startup. init first sets
 * up or hides the top navigation bar, depending on the "homePosition" argument. It then requests
 * the category list and turns each entry into a child fragment: the entry's "link" is mapped
 * through the URL scheme, and a plain TabFragment is used when that mapping yields nothing. The
 * shared fragments list and the response array feed both the MagicIndicator title strip and a
 * FragmentPagerAdapter, and the two are bound so swipes and title taps stay in step. refresh
 * reloads only the visible page and does nothing before the list is filled.
 */
package net.duohuo.magappx.sva.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.activity.WebFragment;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.common.view.ScollerTopCallback;
import net.duohuo.magappx.main.indextab.TabFragment;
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

public class LocalMediaFragment extends TabFragment {

    @BindView(R.id.viewPager)
    public ViewPager pageView;
    @BindView(R.id.navibar)
    NavibarView navibarView;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;

    /**
     * Filled only by a successful category response. Index i matches entry i of that response
     * array, and the title adapter, the pager adapter and refresh all read it by that index.
     */
    public List<Fragment> fragments = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Views are bound to this fragment's fields here, so every annotated field is usable once
        // this method returns.
        View v = inflater.inflate(R.layout.loca_lmedia_fragment, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when init touches them.
        init();
    }

    public void init() {

        // A missing "homePosition" yields -1 and hides the bar. getArguments() must be non-null
        // here, or this line throws.
        int position = getArguments().getInt("homePosition", -1);
        if (position >= 0) {
            TabConfig config = TabConfig.getInstance();
            TabConfig.TabBean tabBean = (TabConfig.TabBean) config.getTabs().get(position);
            // Changes the entry inside the singleton TabConfig and stores it back, so the zeroed
            // value stays visible to anything else reading that tab later.
            tabBean.setNavi_middle(0);
            config.getTabs().set(position, tabBean);

            navibarView.setData(position);
            navibarView.setVisibility(View.VISIBLE);
            // The bar's scroll-to-top action reuses refresh, which reloads only the page currently
            // shown.
            navibarView.setScollerToTopCallback(new ScollerTopCallback() {
                @Override
                public void scollToTop() {
                    refresh();
                }
            });
        } else {
            navibarView.setVisibility(View.GONE);
        }



        Net.url("http://app.example/mag/city/v1/media/getMediaTypeList")
                .get(new Task<Result>() {
                    @Override
                    public void onResult(Result result) {
                        // The response can arrive after this fragment has been detached. isAdded()
                        // prevents using getContext, getActivity or the child fragment manager
                        // without a host.
                        if (result.success() && isAdded()) {
                            JSONArray array = (JSONArray) result.get("data");
                            // Clearing first means a repeated init replaces the pages rather than
                            // appending a second copy of each.
                            fragments.clear();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject tomasObj = array.getJSONObject(i);
                                String url = SafeJsonUtil.getString(tomasObj, "link");
                                Fragment fragment = UrlScheme.urlToFragment(url);
                                // Keeps the list the same length as the array, so titles and pages
                                // stay aligned even for a link with no mapped fragment.
                                if (fragment == null) {
                                    fragment = new TabFragment();
                                }
                                fragments.add(fragment);
                            }

                            CommonNavigator commonNavigator = new CommonNavigator(getContext());
                            // With fewer than five titles, adjust mode spreads them across the
                            // full width. With five or more, the strip keeps its natural widths
                            // and scrolls.
                            if (fragments != null && fragments.size() < 5) {
                                commonNavigator.setAdjustMode(true);
                            }

                            // When the strip scrolls, the selected title is kept at about 0.65 of
                            // the strip's width.
                            commonNavigator.setScrollPivotX(0.65f);
                            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                                @Override
                                public int getCount() {
                                    return fragments.size();
                                }

                                @Override
                                public IPagerTitleView getTitleView(Context context, final int index) {
                                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                                    // Reads "name" from the response array captured by this
                                    // callback, using the same index as the page.
                                    simplePagerTitleView.setText(SafeJsonUtil.getString(array.getJSONObject(index), "name"));
                                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.white));
                                    // Normal and selected colours are both white, so the selected
                                    // tab is marked only by the scale transition and the line
                                    // indicator.
                                    simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.white));
                                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            pageView.setCurrentItem(index);
                                        }
                                    });
                                    return simplePagerTitleView;
                                }

                                @Override
                                public IPagerIndicator getIndicator(Context context) {
                                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                                    // MODE_EXACTLY draws a fixed-width line under every title,
                                    // whatever the title's length. The sizes are converted from
                                    // dp, so on a screen with density 3 the 2dp height becomes
                                    // 6px.
                                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                    indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                                    indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                                    indicator.setStartInterpolator(new AccelerateInterpolator());
                                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                                    indicator.setColors(ContextCompat.getColor(getActivity(), R.color.white));
                                    return indicator;
                                }
                            });
                            magicIndicator.setNavigator(commonNavigator);
                            // Binding forwards the pager's scroll and selection events so the
                            // indicator tracks swipes.
                            ViewPagerHelper.bind(magicIndicator, pageView);


                            FragmentPagerAdapter adapter = new FragmentPagerAdapter(
                                    getChildFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    // Arguments are set on the prebuilt fragment just before the
                                    // pager adds it, so it can read its position, "id" and "link"
                                    // when it is created.
                                    JSONObject json = array.getJSONObject(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("lovePosition", position);
                                    bundle.putString("typeId", SafeJsonUtil.getString(json, "id"));
                                    bundle.putString("url", SafeJsonUtil.getString(json, "link"));


                                    fragments.get(position).setArguments(bundle);
                                    return fragments.get(position);
                                }

                                @Override
                                public int getCount() {
                                    return fragments.size();
                                }

                                @Override
                                public long getItemId(int position) {
                                    // Using the object's hash as the item id gives a fresh
                                    // fragment object after a reload a different id, and therefore
                                    // a different tag in the child fragment manager.
                                    return fragments.get(position).hashCode();
                                }

                                @Override
                                public void finishUpdate(ViewGroup container) {
                                    // An exception raised while committing the pending child
                                    // transaction is caught and ignored, so it does not propagate
                                    // out of the pager.
                                    try {
                                        super.finishUpdate(container);
                                    } catch (Exception e) {
                                        ;
                                    }

                                }

                                @Override
                                public void destroyItem(ViewGroup container, int position, Object object) {
                                    super.destroyItem(container, position, object);
                                }

                                @Override
                                public int getItemPosition(Object object) {
                                    // POSITION_NONE makes any data-set change treat every page as
                                    // removed, so the pages are rebuilt through getItem.
                                    return POSITION_NONE;
                                }
                            };

                            // Setting the limit to the number of categories keeps every page
                            // alive. For example, with 4 categories, up to 4 pages on each side of
                            // the current one are retained rather than destroyed.
                            pageView.setOffscreenPageLimit(array.size());
                            pageView.setAdapter(adapter);
                            pageView.setCurrentItem(0);
                        }
                    }
                });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Until a successful response fills the list, there is no page to refresh.
        if (fragments.isEmpty()) return;
        // Only the visible page is reloaded. A MediaOtherFragment reruns its init, a WebFragment
        // loads a fixed address, and any other page type is left unchanged.
        if (fragments.get(pageView.getCurrentItem()) instanceof MediaOtherFragment) {
            ((MediaOtherFragment) fragments.get(pageView.getCurrentItem())).init();

        }

        if( fragments.get(pageView.getCurrentItem()) instanceof WebFragment){
            ((WebFragment) fragments.get(pageView.getCurrentItem())).loadUrl("http://app.example/mag/city/v1/map/mapView");
        }



    }
}
