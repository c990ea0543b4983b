/*
 * Profile page for one media account: a header with cover, avatar, name, description and subscribe
 * button sits above a sticky tab bar and a ViewPager whose pages are fragments built from each
 * tab's link. onCreateView inflates once, starts a loading animation and calls init, which sets up
 * pull-to-refresh and requests the account info. loadCircleInfo fills the header and tab list from
 * the response. On the first load it builds the pager adapter; on refresh it only notifies that
 * adapter. The subscribe button requires login and asks for confirmation before unsubscribing.
 * isAdd posts the change and flips isOrder when the post succeeds.
 */
package net.duohuo.magappx.sva.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.ioc.IocContainer;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.MagRecycleAdapter;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.dataview.model.Tab;
import net.duohuo.magappx.common.view.RefreshScollStickyNavLayout;
import net.duohuo.magappx.common.view.SecTabView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;

@FragmentSchemeName("weMedia")
public class IndexMediaFragment extends TabFragment{

    @BindView(R.id.id_stickynavlayout_indicator)
    SecTabView tabBox;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @BindView(R.id.sticky)
    RefreshScollStickyNavLayout stickyNavLayout;
    @BindView(R.id.observer)
    View observerV;
    @BindView(R.id.bg)
    FrescoImageView bgV;
    @BindView(R.id.pic)
    FrescoImageView picV;
    @BindView(R.id.title)
    TypefaceTextView titleV;
    @BindView(R.id.des)
    TypefaceTextView desV;
    @BindView(R.id.subcribe)
    TypefaceTextView subcribeV;
    View view;
    /**
     * Page fragments indexed by tab position; entries start as null and getItem fills them on
     * demand.
     */
    private List<Fragment> fragments = new ArrayList<>();
    FragmentStatePagerAdapter pagerAdapter;
    /**
     * Raw tab array from the last successful load; each load replaces it.
     */
    JSONArray array = new JSONArray();
    List<Tab> tabs;
    /**
     * Subscription state from the server, flipped after each successful post; it picks the
     * button's text and background and which endpoint isAdd calls.
     */
    boolean isOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once and kept; the animation started here runs until the first account-info
        // response stops and hides it.
        if (view == null) {
            view = inflater.inflate(R.layout.index_media_fragment, null);
            ImageView forground = (ImageView) view.findViewById(R.id.forground);
            AnimationDrawable drawable = (AnimationDrawable) forground.getDrawable();
            drawable.start();
            view.setBackgroundResource(R.color.white);
            ButterKnife.bind(this, view);
            init();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        stickyNavLayout.initViewPagerHeight(IUtil.dip2px(getContext(), 120));
        stickyNavLayout.setObserverView(observerV);
        stickyNavLayout.setOnRefreshListener(new RefreshScollStickyNavLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Any exception thrown during the refresh ends it with the failure message through
                // onTopBack.
                try {
                    // pagerAdapter is null until a successful first load has built it; in that
                    // case the info is reloaded as a first load and the refresh is closed right
                    // away.
                    if (pagerAdapter != null) {
                        loadCircleInfo(true);
                        // Only the visible page is refreshed. A page that is not a BaseFragment
                        // throws ClassCastException here, and the catch below turns it into the
                        // failure message.
                        BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                        DataPageAdapter adapter =  fragment.getAdapter();
                        if(adapter != null) {
                            // Closes the pull with the success text or the server's message; a
                            // null result returns without calling onTopBack.
                            adapter.setTempOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                                @Override
                                public void onLoadSuccess(Task task, int page) {
                                    if(task.getResult() == null){
                                        return;
                                    }
                                    stickyNavLayout.onTopBack(true, task.getResult().success() ?  "刷新完成" : task.getResult().msg());
                                }
                            });
                            adapter.refresh();
                        }else {
                            // Pages without a list adapter go through their recycler adapter with
                            // the same callback; if that is also null, the NullPointerException
                            // reaches the catch block.
                            MagRecycleAdapter recycleAdapter = fragment.getRecycleAdapter();
                            recycleAdapter.setTempOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                                @Override
                                public void onLoadSuccess(Task task, int page) {
                                    if(task.getResult() == null){
                                        return;
                                    }
                                    stickyNavLayout.onTopBack(true, task.getResult().success() ?  "刷新完成" : task.getResult().msg());
                                }
                            });
                            recycleAdapter.refresh();
                        }
                    } else {
                        loadCircleInfo(false);
                        stickyNavLayout.onTopBack(true, "刷新完成");
                    }
                } catch (Exception e) {
                    stickyNavLayout.onTopBack(true, "刷新失败");
                }
            }
        });
        loadCircleInfo(false);
    }

    /**
     * isRefresh false stops and hides the loading foreground and, on success, builds the pager
     * adapter; true leaves the foreground alone and only notifies the existing adapter.
     */
    private void loadCircleInfo(final boolean isRefresh) {
        LogUtil.i("xsx","id: "+getArguments().getString("id"));
        Net request = Net.url("http://app.city.example/mag/city/v1/media/mediaAccountInfo");
        // The account id comes from the "id" argument; isAdd sends the same value as account_id.
        request.param("id",getArguments().getString("id"));
        request.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // The foreground is hidden even when the request fails, so a failed first load
                // shows the bare header instead of the animation.
                if(!isRefresh){
                    ImageView forground = (ImageView) view.findViewById(R.id.forground);
                    AnimationDrawable drawable = (AnimationDrawable) forground.getDrawable();
                    drawable.stop();
                    forground.setVisibility(View.GONE);
                }

                // On failure the header, tabs and pager keep their earlier state.
                if(result.success()){
                    JSONObject data = result.getData();
                    bgV.loadView(SafeJsonUtil.getString(data,"pic"), R.color.image_def);
                    picV.loadView(SafeJsonUtil.getString(data,"head_pic"), R.color.image_def,true);
                    titleV.setText(SafeJsonUtil.getString(data,"name"));
                    desV.setText(SafeJsonUtil.getString(data,"remark"));
                    // Subscribed shows 已订阅 on bg_sva_subscribe; not subscribed shows 订阅 on
                    // bg_sva_link_subscribe.
                    isOrder = SafeJsonUtil.getBoolean(data,"is_order");
                    subcribeV.setText(isOrder ? "已订阅" : "订阅");
                    subcribeV.setBackgroundResource(!isOrder ?
                            R.drawable.bg_sva_link_subscribe :
                            R.drawable.bg_sva_subscribe);

                    array.clear();
                    // Emptying the cache makes getItem create fresh pages for the new tab list
                    // instead of reusing pages built for the old one.
                    fragments.clear();
                    array = SafeJsonUtil.getJSONArray(result.json(), "tab");
                    // one lazily created fragment slot per tab
                    for(int i=0;i<array.size();i++){
                        fragments.add(null);
                    }
                    tabs = SafeJsonUtil.parseList(array, Tab.class);
                    tabBox.addTabs(tabs);
                    // A single tab hides the tab bar and tells the sticky layout there is no
                    // navigation; for example, tabs.size() of 1 gives hasNavi(false) and GONE.
                    stickyNavLayout.hasNavi(tabs.size()>1);
                    tabBox.setVisibility(tabs.size()>1 ? View.VISIBLE : View.GONE);

                    // On refresh the adapter already exists, so it is only notified;
                    // getItemPosition then makes the pager rebuild its pages from the emptied
                    // cache.
                    if(isRefresh) {
                        pagerAdapter.notifyDataSetChanged();
                        return;
                    }
                    pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // A cached page is returned as it is; otherwise the page is created
                            // from the tab's link through UrlScheme.
                            if(fragments.get(position) != null) return fragments.get(position);
                            Fragment fragment = UrlScheme.urlToFragment(tabs.get(position).link);
                            // Pages are made non-refreshable both through setRefreshable and
                            // through the "refreshable" argument; the outer layout's refresh
                            // listener refreshes the current page instead.
                            if(fragment instanceof BaseFragment) {
                                ((BaseFragment) fragment).setRefreshable(false);
                            }
                            // A link that UrlScheme cannot turn into a fragment gives an empty
                            // Fragment. That Fragment is not cached, so the next getItem call for
                            // this position tries the link again.
                            if(fragment == null){
                                return new Fragment();
                            }
                            // Existing arguments are kept, and only the refreshable flag is added
                            // to them.
                            Bundle b = fragment.getArguments();
                            if(b == null) {
                                b = new Bundle();
                            }
                            b.putBoolean("refreshable", false);
                            fragment.setArguments(b);
                            fragments.set(position , fragment);
                            return fragments.get(position);
                        }
                        @Override
                        public int getCount() {
                            // tabs is reassigned on every successful load, so the count follows
                            // the latest tab list.
                            return tabs.size();
                        }

                        @Override
                        public void finishUpdate(ViewGroup container) {
                            // A NullPointerException thrown while the state adapter commits its
                            // transaction is swallowed here.
                            try {
                                super.finishUpdate(container);
                            } catch (NullPointerException nullPointerException) {

                            }
                        }
                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            super.destroyItem(container, position, object);
                        }

                        @Override
                        public int getItemPosition(Object object) {
                            // Returning POSITION_NONE for every page means each
                            // notifyDataSetChanged destroys and recreates all the pages.
                            return POSITION_NONE;
                        }
                    };
                    viewPager.setAdapter(pagerAdapter);
                    // Starts on the first tab and links the tab box to the pager.
                    viewPager.setCurrentItem(0);
                    tabBox.bindPage(viewPager);
                    tabBox.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Each page change, like the initial setup below, records the current
                            // time on the sticky layout.
                            stickyNavLayout.setSystemTime(System.currentTimeMillis());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    stickyNavLayout.setSystemTime(System.currentTimeMillis());


                }
            }
        });
    }
    /**
     * Runs only after login. When subscribed, a confirmation dialog comes first, and only the
     * button reported as -1 goes on to unsubscribe; when not subscribed, it subscribes at once.
     */
    @OnClick(R.id.subcribe)
    public void subcribeClick(View view){
        UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {

            @Override
            public void onLogin() {
                if(isOrder){
                    IocContainer.getShare().get(IDialog.class).showDialog(getContext(), "","确定取消订阅吗？","取消","确定",new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            if(which == -1){
                                isAdd();
                            }
                        }
                    });
                }else {
                    isAdd();
                }
            }
        });
    }

    /**
     * Posts to the disorder endpoint when isOrder is true and to the order endpoint otherwise,
     * sending the "id" argument as account_id. Only on success does it fire the "Subscribe" event
     * and flip isOrder, so the button shows the new state; a failed post changes nothing.
     */
    public void isAdd(){
        Net request = Net.url(isOrder ? "http://app.city.example/mag/city/v1/media/disOrderAccount" : "http://app.city.example/mag/city/v1/media/orderAccount");
        request.param("account_id", getArguments().getString("id"));
        request.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    Ioc.get(EventBus.class).fireEvent("Subscribe");
                    isOrder = !isOrder;
                    subcribeV.setText(isOrder ? "已订阅" : "订阅");
                    subcribeV.setBackgroundResource(!isOrder ?
                            R.drawable.bg_sva_link_subscribe :
                            R.drawable.bg_sva_subscribe);
                }
            }
        });
    }

}
