/*
 * Renders a configurable page from two sources: a list of elements fetched by page id and stacked
 * in a vertical container, and channels parsed from the JSON config argument and shown as tabs
 * over a ViewPager. Elements with elementid 1 each need an extra banner request. elementCount
 * holds how many are still pending, and viewElement builds the container only when it falls to
 * zero. The isloading and isloadingElement flags make pull-to-refresh ignore new requests while a
 * load runs. The app bar offset listener enables pull-to-refresh only while the bar is fully
 * expanded.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Channel;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.ElementsService;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;
import cn.com.mivetia.bdy.basic.view.elements.ElementUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * 自定义模板
 */
public class DIYPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    LinearLayout mContainer;
    SwipeRefreshLayout swipeRefreshLayout;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private QuickFragmentPageAdapter<Fragment> mAdapter;
    private List<Fragment> mFragmentList;
    AppBarLayout appBarLayout;
    /**
     * A JSON array string; each object in it with a "channelid" key becomes one tab.
     */
    String config;
    /**
     * Read from the "id" argument. newInstance does not set that key, and Bundle.getInt returns 0
     * for an absent key.
     */
    int pageId;
    /**
     * Elements from the latest successful fetch. Banner responses attach their data to these same
     * objects before viewElement renders them.
     */
    private List<Element> list;
    /**
     * Banner requests still outstanding; zero means the element list can be rendered.
     */
    private int elementCount;
    /**
     * True only while initChannel runs.
     */
    private boolean isloading;
    /**
     * True from the start of an element fetch until the elements are rendered or the fetch
     * finishes with no banners pending.
     */
    private boolean isloadingElement;
    private Activity mContext;
    private List<Fragment> fragmentList = new ArrayList<>();


    /**
     * Stores the config string under "config", where onActivityCreated reads it back.
     */
    public static DIYPageFragment newInstance(String config) {
        DIYPageFragment fragment = new DIYPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DIYPageFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Full overlay shown during the first load and faded out once element loading settles.
     */
    RelativeLayout mLoading;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diy_page, container, false);
        mContainer = view.findViewById(R.id.container);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mTabLayout = view.findViewById(R.id.tab);
        mViewPager = view.findViewById(R.id.view_pager);
        appBarLayout = view.findViewById(R.id.appbar);

        mLoading = view.findViewById(R.id.loading);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            config = bundle.getString("config");
            pageId=bundle.getInt("id");
        }
        init();
    }

    void init() {
        // Takes the themeColor attribute from the current theme for the refresh spinner, falling
        // back to R.color.themeColor when the theme does not define it.
        TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(
                null, R.styleable.themeAttr, 0, 0
        );
        int themeColor0 = styledAttributes.getColor(R.styleable.themeAttr_themeColor, getActivity().getResources().getColor(R.color.themeColor));
        swipeRefreshLayout.setColorSchemeColors(themeColor0);
        swipeRefreshLayout.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        // Makes sure the app bar has a Behavior so a drag callback can be attached. canDrag
        // returning true lets the bar be dragged by touching it directly.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
        }
        layoutParams.setBehavior(behavior);
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;

            }
        });

        // The element fetch is asynchronous, so initChannel runs right away while the request is
        // still in flight.
        initElementLoader();
        initChannel();
    }

    private void initChannel() {
        isloading = true;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentList) {
            fragmentTransaction.remove(fragment);
        }
        fragmentList.clear();
        if (config != null) {
            try {
                JSONArray modules = new JSONArray(config);
                List<Channel> channels = new ArrayList<>();
                // Only modules with a "channelid" key count. Each one also needs "show_name", and
                // if it is missing the JSONException below hides the tabs and pager. For example,
                // [{"channelid":3,"show_name":"News"},{"x":1}] yields one channel.
                for (int i = 0; i < modules.length(); i++) {
                    Channel cat = new Channel();
                    JSONObject module = modules.getJSONObject(i);
                    if (module.has("channelid")) {
                        cat.setId(module.getInt("channelid"));
                        cat.setName(module.getString("show_name"));
                        channels.add(cat);
                    }
                }
                int length = channels.size();
                // No channels hides both tabs and pager. Exactly one channel keeps the pager but
                // hides the tab strip, since a single tab has nothing to switch to.
                if (length == 0) {
                    mTabLayout.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                } else {
                    int[] ids = new int[length];
                    String[] names = new String[length];
                    for (int i = 0; i < length; i++) {
                        ids[i] = channels.get(i).getId();
                        names[i] = channels.get(i).getName();
                    }
                    initChannel(ids, names, pageId);
                    if(length==1){
                        mTabLayout.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                // A malformed config leaves the page with elements only.
                e.printStackTrace();
                mTabLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
        } else {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
        isloading = false;
    }

    /**
     * Builds the same child fragments as ChannelTabFragment, without resizing the pager. Each call
     * makes a new adapter, so a refresh replaces every page.
     */
    private void initChannel(int[] chids, String[] names, int pageId) {
        mFragmentList = new ArrayList<>();
        for (int channelid : chids) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", channelid);
            bundle.putInt("pageid", pageId);
            Fragment fragment;
            if (channelid == -5) {//云推荐
                fragment = new AliCommendFragment();
            } else {
                fragment = new ArticleWithElementFragment();
            }
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        mAdapter = new QuickFragmentPageAdapter<>(getChildFragmentManager(), mFragmentList, names);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initElementLoader() {
        isloadingElement = true;

        Retrofit retrofit = RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false);
        // Asks PageService for the elements of pageId, with 0 as the second argument. The response
        // is handled on the main thread because the callbacks touch views.
        retrofit.create(PageService.class).getElements(pageId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Element>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        // Stops the refresh spinner. If banner requests were started, elementCount
                        // is above zero and the overlay is left for the banner callbacks to hide.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (elementCount == 0) {
                            isloadingElement = false;
                            mLoading.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLoading.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<Element>> result) {
                        // On a non-200 code nothing is rendered and list keeps its previous
                        // contents.
                        if (result.getCode() != 200) {
                            return;
                        }
                        list = result.getData();
                        // All banner elements are counted before any request starts, so the
                        // counter cannot reach zero until the last response. For example, with
                        // four elements of which two have id 1, elementCount becomes 2 and
                        // viewElement runs after the second banner callback.
                        for (Element element : list) {
                            if (element.getElementid() == 1) {
                                elementCount++;
                            }
                        }
                        if (elementCount > 0) {
                            for (Element element : list) {
                                if (element.getElementid() == 1)
                                    requestBanner(element);//广告模块需要单独请求
                            }
                        } else {
                            viewElement();
                        }
                    }
                });
    }

    public void requestBanner(final Element element) {
        String bannerid;
        try {
            // banner_ids comes from the element's own config JSON. A blank value or unreadable
            // config skips the network call, but still decrements the counter so the page is
            // rendered when this is the last pending banner.
            JSONObject jsonObjectConfig = new JSONObject(element.getConfig());
            bannerid = jsonObjectConfig.getString("banner_ids");
            if ("".equals(bannerid.trim())) {
                elementCount--;
                if (elementCount == 0) {
                    mContainer.removeAllViews();
                    viewElement();
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            elementCount--;
            if (elementCount == 0) {
                mContainer.removeAllViews();
                viewElement();
            }
            return;
        }
        Retrofit retrofit = RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false);
        retrofit.create(ElementsService.class).banners(bannerid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Banner>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        // Decrements whatever the outcome, so a failed banner request does not
                        // stop the page from rendering. The last one to finish rebuilds the
                        // container.
                        elementCount--;
                        if (elementCount == 0) {
                            mContainer.removeAllViews();
                            viewElement();
                        }
                        // Hides the overlay here too, because the element fetch's onFinish leaves
                        // it up while banners are pending.
                        if (mLoading.getVisibility() == View.VISIBLE)
                            mLoading.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLoading.setVisibility(View.GONE);
                                }
                            });
                    }

                    @Override
                    public void onSuccess(Result<List<Banner>> result) {
                        if (result.getCode() == 200) {
                            List<Banner> banners = result.getData();
                            // An empty banner list is not attached, and the element keeps whatever
                            // data it had.
                            if (banners.size() > 0) {
                                element.setData(banners);
                            }
                        }
                    }
                });
    }

    private void viewElement() {
        // Clears earlier views so a refresh does not stack a second copy of the page.
        mContainer.removeAllViews();
        View topView, view;
        for (Element ele : list) {
            if (ele == null) {
                continue;
            }

            // Each element may add a header view above its main view. ElementUtil returns null for
            // an element type it has no view for, and then the header is dropped as well.
            topView = ElementUtil.topView(ele.getTopView(), mContext);
            view = ElementUtil.create(ele, mContext);
            if (view == null) {
                continue;//找不到对应的组件就跳过
            }
            if (topView != null) {
                mContainer.addView(topView);
            }
            mContainer.addView(view);
        }

        //防止容器内组件中的edittext获取焦点
        mContainer.setFocusable(true);
        // With focusable-in-touch-mode set, requestFocus keeps focus on the container itself.
        mContainer.setFocusableInTouchMode(true);
        mContainer.requestFocus();


        isloadingElement = false;
    }


    @Override
    public void onRefresh() {
        // A refresh started during a load is dropped. Because isloading is set and cleared inside
        // the synchronous initChannel, this check mostly depends on isloadingElement.
        if (isloading || isloadingElement) {
            return;
        }
        initElementLoader();
        initChannel();
    }

    //控制刷新时abb影响下拉刷新
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means the app bar is fully expanded, and a negative value means it is
        // partly or fully collapsed. Swipe-to-refresh is allowed only in the first case, so a
        // downward swipe first expands the bar.
        if (i >= 0) {//下滑到顶端才可刷新
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offset updates only arrive while the fragment is
        // resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

}
