/*
 * Shows a paged, cached list of media account items requested with the "id" and "cat_id"
 * arguments, placed under a top-pics header and a blank spacer header. onCreateView builds the
 * view once and calls init, which wires a DataPageAdapter whose data builder regroups or retypes
 * each page's JSON before parsing it into InfoItem beans. onLoadSuccess then fills the header and
 * the title from the same response. When a "_page" argument is set, a bottom page module and a
 * floating ad are added, and scroll-state changes slide the ad out and back in through switchOut
 * and switchIn, which share flags so only one slide runs at a time.
 */
package net.duohuo.magappx.sva.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.adapter.BeanAdapter;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.circle.show.model.ShowItem;
import net.duohuo.magappx.common.dataview.PageDataViews;
import net.duohuo.magappx.common.dataview.TopBlankDataView;
import net.duohuo.magappx.common.dataview.model.Pic;
import net.duohuo.magappx.common.dataview.model.PicAd;
import net.duohuo.magappx.common.service.ConfigService;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.info.dataview.InfoHeadDataView;
import net.duohuo.magappx.info.model.InfoHeadItem;
import net.duohuo.magappx.info.model.InfoItem;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("mediaList")
public class IndexMediaInfoFragment extends TabFragment implements DataPage.OnLoadSuccessCallBack {


    @BindView(R.id.listview)
    MagListView listview;
    DataPageAdapter adapter;
    InfoHeadDataView infoHeadDataView;

    View view;

    BeanAdapter headAdapter;
    TopBlankDataView topBlankDataView;
    public boolean showNavi = false;
    boolean isLoad = false;
    /**
     * Slide state for the floating ad: isSwitchining and isSwitchOuting are true while an in or
     * out animation runs, isSwitchShow is true while the ad rests in view (it starts in view), and
     * isScrolling holds the last scroll state so an ending animation can chain the opposite one.
     */
    boolean isSwitchining = false;
    boolean isSwitchOuting = false;
    boolean isSwitchShow = true;
    boolean isScrolling = false;

    FrescoImageView floatAdV;
    ConfigService configService = Ioc.get(ConfigService.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused, so later calls return the same view without
        // binding, adding headers or loading again.
        if (view == null) {
            String currentPage = getArguments().getString("_page");
            if (!TextUtils.isEmpty(currentPage)) {
                // Only this layout supplies the floating ad view; with no "_page" argument
                // floatAdV stays null and the scroll listener that drives switchIn and switchOut
                // is never installed.
                view = inflater.inflate(R.layout.info_with_ad_list, null);
                floatAdV = (FrescoImageView) view.findViewById(R.id.float_ad);
            } else {
                view = inflater.inflate(R.layout.include_listview, null);
            }
            view.setBackgroundResource(R.color.white);
            ButterKnife.bind(this, view);
            ProxyTool.inject(this);
            init();
            /*底部广告区域*/
            if (!TextUtils.isEmpty(currentPage)) {

                /*底部模块*/
                PageDataViews pageDataViews = new PageDataViews(getActivity(), currentPage);
                listview.addHeaderFromBottom(pageDataViews.getRootView());


                loadAd();
                listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 0 is AbsListView.SCROLL_STATE_IDLE, so the ad slides back in when
                        // scrolling stops and out for touch or fling scrolling; the animation end
                        // listeners read isScrolling later to decide whether to reverse.
                        if (scrollState == 0) {
                            switchIn();
                            isScrolling = false;
                        } else {
                            switchOut();
                            isScrolling = true;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    public void init() {
        infoHeadDataView = new InfoHeadDataView(getActivity());
        listview.addHeaderView(infoHeadDataView.getRootView());

        /*本地加的顶部空白布局*/
        topBlankDataView = new TopBlankDataView(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.top_blank, null));
        // Computed after the info header is added, so the head view's child count includes it:
        // more than one child passes "1" to the blank view, otherwise "2".
        topBlankDataView.setData(listview.getHeadView().getChildCount() > 1 ? "1" : "2");

        // Pull-to-refresh stays on unless the "refreshable" argument is explicitly false.
        listview.isRefreshAble(getArguments().getBoolean("refreshable", true));
        listview.addHeaderView(topBlankDataView.getRootView());

        adapter = new DataPageAdapter(getActivity(), "http://city.example/mag/city/v1/media/mediaAccountInfoList", "info_item");
        adapter.param("id", getArguments().getString("id"));
        adapter.param("cat_id", getArguments().getString("cat_id"));

        adapter.setDataBuilder(new DataPage.DataBuilder() {
            @Override
            public List buildList(Result r, int pageNo) {
                if (r.success()) {
                    JSONArray list = r.json().getJSONArray("list");
                    String style = r.json().getString("style");
                    // A response without "list" is handled as an empty page.
                    if (list == null) {
                        list = new JSONArray();
                    }
                    // In this style items are packed two per row into "show_waterfally" beans,
                    // each holding its items under "show_item".
                    if ("kapian".equals(style)) {
                        JSONArray newArray = new JSONArray();
                        int count = list.size();
                        try {
                            // If the last row already shown holds a single item, the first new
                            // item fills it and is dropped from this page, so pairing continues
                            // across pages: a previous page of 5 items ends in a one-item row, and
                            // a new page of 4 gives one item to that row and forms rows of 2 and
                            // 1. With an empty list the lookup of item 0 throws and the catch
                            // skips this step.
                            if (adapter.getValues().size() > 0 && ((TypeBean) adapter.getTItem(adapter.getCount() - 1)).getData() instanceof ShowItem && ((ShowItem)((TypeBean) adapter.getTItem(adapter.getCount() - 1)).getData()).getWetherFallyItems().size() == 1) {
                                ((ShowItem)((TypeBean) adapter.getTItem(adapter.getCount() - 1)).getData()).getWetherFallyItems().add(JSON.parseObject(list.getJSONObject(0).toJSONString(), ShowItem.WetherFallyItem.class));
                                list.remove(0);
                            }
                        } catch (Exception e) {
                        }
                        count = list.size();
                        for (int i = 0; i < count; i += 2) {
                            JSONObject object = new JSONObject();
                            JSONArray array = new JSONArray();
                            newArray.add(object);
                            object.put("show_item", array);
                            object.put("_type", "show_waterfally");
                            array.add(list.getJSONObject(i));
                            // An odd count leaves the final row with one item.
                            if (i + 1 < list.size()) {
                                array.add(list.getJSONObject(i + 1));
                            }
                        }
                        list = newArray;
                    } else {
                        // The wrap layout is chosen on the first page only, from the response's
                        // style.
                        if (pageNo == 1) {
                            if ("weibo".equals(style) || "pintu".equals(style)) {
                                adapter.setWrapLayout(R.layout.dataview_wrap_layout_q, R.id.container);
                            } else {
                                adapter.setWrapLayout(0, 0);
                            }
                        }

                        for (int i = 0; i < list.size(); i++) {
                            JSONObject jsonObject = list.getJSONObject(i);
                            String styleType = jsonObject.getString("style_type");
                            // Each item's "_type" comes from its "style_type", else from its own
                            // "style"; items matching neither are left unchanged.
                            if ("pintu".equals(styleType)) {
                                jsonObject.put("_type", "pintu");
                            } else if ("normal".equals(styleType)) {
                                jsonObject.put("_type", "show_item");
                            } else if ("weibo".equals(jsonObject.getString("style"))) {
                                jsonObject.put("_type", "weibo_from_circle_forum");
                            }
                        }
                    }
                    return TypeBean.parseList(list.toJSONString(), InfoItem.class);
                }
                return null;
            }
        });
        // Registered before next() is called, so onLoadSuccess can receive the response to that
        // first request.
        adapter.addOnLoadSuccessCallBack(this);
        adapter.cache();
        listview.setAdapter(adapter);
        listview.setAutoLoad();
        adapter.next();
    }

    public void loadAd() {
        this.configService.loadAd("index_floating", new net.duohuo.core.net.Task<List<PicAd>>() {
            @Override
            public void onResult(List<PicAd> picAds) {
                if (picAds != null && picAds.size() > 0) {
                    try {
                        // Only the first ad and its first picture are used; an ad without pictures
                        // throws inside the try and leaves the ad view unset.
                        final PicAd ad = picAds.get(0);
                        final Pic pic = (Pic) ad.getPics().get(0);
                        floatAdV.loadView(pic.getUrl(), R.color.transparent);
                        floatAdV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlScheme.toUrl(getActivity(), ad.getLink());
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    public void switchIn() {
        // Runs only when the ad is hidden and no slide is in progress; a call made mid-animation
        // is dropped and the end listener decides instead.
        if (isSwitchShow || isSwitchOuting || isSwitchining) {
            return;
        }
        isSwitchining = true;
        // Animates a value from -50dp to 0, and the update listener sets translationX to -value *
        // 3, moving the ad from three times 50dp right of its place back to 0, e.g. 300px to 0
        // where 50dp is 100px.
        ValueAnimator va = ValueAnimator.ofFloat(-IUtil.dip2px(getActivity(), 50), 0);
        va.setTarget(floatAdV);
        va.setDuration(300).start();
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSwitchShow = true;
                isSwitchining = false;
                // If scrolling started during the slide in, the ad slides straight back out.
                if (isScrolling) {
                    switchOut();
                }
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewHelper.setTranslationX(floatAdV, -(Float) animation.getAnimatedValue() * 3);

            }
        });
    }

    public void switchOut() {
        // Runs only when the ad rests in view and no slide is in progress.
        if (!isSwitchShow || isSwitchOuting || isSwitchining) {
            return;
        }
        isSwitchOuting = true;
        // Mirror of switchIn: translationX goes from 0 to three times 50dp, pushing the ad to the
        // right.
        ValueAnimator va = ValueAnimator.ofFloat(0, -IUtil.dip2px(getActivity(), 50));
        va.setTarget(floatAdV);
        va.setDuration(300).start();
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSwitchShow = false;
                isSwitchOuting = false;
                // If scrolling stopped during the slide out, the ad returns at once.
                if (!isScrolling) {
                    switchIn();
                }
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewHelper.setTranslationX(floatAdV, -(Float) animation.getAnimatedValue() * 3);

            }
        });
    }

    @Override
    public void onLoadSuccess(Task task, int datatype) {
        // Failed or empty results leave the header and title unchanged.
        if (task == null || task.getResult() == null || !task.getResult().success()) {
            return;
        }
        // Only datatype 1 updates the header and title.
        if (datatype == 1) {
            JSONObject jsonObject = task.getResult().json();
            if (jsonObject == null) {
                return;
            }
            // With "toppics" present the header shows its first entry only when there is no
            // "_page" argument; an empty list or a "_page" fragment clears it. Without the key the
            // header is left as it was.
            if (jsonObject.containsKey("toppics")) {
                List<InfoHeadItem> list = JSON.parseArray(jsonObject.getString("toppics"), InfoHeadItem.class);
                String currentPage = getArguments().getString("_page");
                if (list != null && list.size() > 0 && TextUtils.isEmpty(currentPage)) {
                    infoHeadDataView.setData(list.get(0));
                } else {
                    infoHeadDataView.setData(null);
                }
            }
            String cat_name = SafeJsonUtil.getString(jsonObject, "cat_name");
            setFragmentTitle(datatype, cat_name);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (infoHeadDataView != null) {
            // The null check covers a fragment destroyed before init ran.
            infoHeadDataView.removeAllMsg();
        }
    }


    @Override
    public DataPageAdapter getAdapter() {
        return adapter;
    }

}
