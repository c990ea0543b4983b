/*
 * Builds a live-video page from a data template whose id and JSON config arrive as fragment
 * arguments. The config's "domain" array becomes a row of group tags. Each group's domains are
 * fetched separately, and clicking a tag shows that group's domains in a horizontal square grid.
 * Two element lists, above and below the grid, are loaded from the template. Each section waits
 * until every banner request for its type-1 elements has finished, counted down through aboveCount
 * and belowCount, before its views are inflated.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ChannelSquareGridAdapter;
import cn.com.mivetia.bdy.basic.adapter.ChannelTagAdapter;
import cn.com.mivetia.bdy.basic.adapter.HoriSpaceItemDecoration;
import cn.com.mivetia.bdy.basic.adapter.SpaceItemDecoration;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.entity.live.Domain;
import cn.com.mivetia.bdy.basic.entity.live.LiveGroup;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.live.LiveService;
import cn.com.mivetia.bdy.basic.retrofit.page.ElementsService;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;
import cn.com.mivetia.bdy.basic.view.elements.ElementUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播
 */

public class LiveFragment extends BaseFragment{

    private Activity mContext;
    private ChannelSquareGridAdapter mSquareAdapter;
    private ChannelTagAdapter mTagAdapter;

    /*
    * 从数据模板中提取的元素
    * */
    private List<Element> belowlist;
    private List<Element> abovelist;
    int id;//数据模板id
    String config;//数据模板配置

    /**
     * Collects the domains of every group as their requests complete, and is the list handed to
     * the square adapter at construction.
     */
    private List<Domain> mDomainList;
    private List<LiveGroup> mGroupList;
    /**
     * Index into mGroupList of the tag last clicked; it starts at 0, so the first group's domains
     * fill the square when they arrive.
     */
    private int selectedGroup;

    /** 页面加载异步获取banner数据的完成计数 */
    private int aboveCount;
    private int belowCount;

    LinearLayout mAboveViews;
    LinearLayout mBelowViews;
    RecyclerView mGrid;
    RecyclerView mTag;
    LinearLayout mTagContainer;
    HorizontalScrollView squareContainer;
    RelativeLayout mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        mAboveViews = (LinearLayout) view.findViewById(R.id.above_views);
        mBelowViews = (LinearLayout) view.findViewById(R.id.below_views);
        mGrid = (RecyclerView) view.findViewById(R.id.grid);
        mTag = (RecyclerView) view.findViewById(R.id.tag);
        mTagContainer = (LinearLayout) view.findViewById(R.id.tag_container);
        squareContainer = (HorizontalScrollView) view.findViewById(R.id.square_container);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        // Without arguments, config stays null and id stays 0. initData then finds no groups, and
        // both element requests use template id 0.
        Bundle b= getArguments();
        if(b!=null){
            config=b.getString("config");
            id = b.getInt("id");
        }

        // Must run before the adapters are built, because it creates mDomainList and mGroupList
        // and the adapters are given those same list objects.
        initData();

        mSquareAdapter =new ChannelSquareGridAdapter(mContext,mDomainList);
        mTagAdapter = new ChannelTagAdapter(mContext,mGroupList);

        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置RecyclerView的滚动方向
        mGrid.setLayoutManager(layoutManager);
        mGrid.setAdapter(mSquareAdapter);
        mGrid.addItemDecoration(new SpaceItemDecoration(5));

        LinearLayoutManager layoutManagerTag=new LinearLayoutManager(mContext);
        layoutManagerTag.setOrientation(LinearLayoutManager.HORIZONTAL);//设置RecyclerView的滚动方向
        mTag.setLayoutManager(layoutManagerTag);
        mTag.addItemDecoration(new HoriSpaceItemDecoration(30));
        // Marks the clicked tag and shows the domains that initDomainLoader stored on that group.
        // Recording selectedGroup lets a later-arriving response for the same group refresh the
        // square.
        mTagAdapter.setOnItemClickListener(new ChannelTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mTagAdapter.setSelectedPosition(position);
                LiveGroup lg = mGroupList.get(position);
                List<Domain> list = lg.getDomains();
                updateSquare(list);
                selectedGroup = position;
            }
        });
        mTag.setAdapter(mTagAdapter);

        // The above and below requests run independently. Each fills its own container once its
        // own banner countdown reaches zero, so the two may render in either order.
        initElementLoader();
        initBelowElementLoader();

        init();
    }

    /**
     * Replaces the grid's data and sizes its scroll container for one or two rows of items.
     */
    private void updateSquare(List<Domain> list){
        mSquareAdapter.refreshData(list);
        // Fewer than 6 domains gets the 120dp height and 6 or more gets 240dp. For example, 4
        // domains give the dip2px value for 120 and 8 give the value for 240.
        if(list.size()<6){
            int h = DensityUtil.dip2px(mContext,120);//高度置为120dp
            ViewGroup.LayoutParams params = squareContainer.getLayoutParams();
            params.height = h;
            squareContainer.setLayoutParams(params);
        }
        else{
            int h = DensityUtil.dip2px(mContext,240);//高度置为240dp
            ViewGroup.LayoutParams params = squareContainer.getLayoutParams();
            params.height = h;
            squareContainer.setLayoutParams(params);
        }
    }

    void init(){
        mAboveViews.setFocusable(true);
        mAboveViews.setFocusableInTouchMode(true);
        mAboveViews.requestFocus();
    }

    /**
     * Parses the group list from config and then starts one domain request per group. A parse
     * failure partway keeps the groups already added.
     */
    private void initData(){

        mDomainList=new ArrayList<>();
        mGroupList=new ArrayList<>();
        try {
            // Config is expected to hold a "domain" array of objects, each with string "id" and
            // "name" fields.
            JSONObject jo = new JSONObject(config);
            JSONArray arr = jo.getJSONArray("domain");
            for(int i=0;i<arr.length();i++){
                LiveGroup lg = new LiveGroup();
                lg.setId(arr.getJSONObject(i).getString("id"));
                lg.setName(arr.getJSONObject(i).getString("name"));
                mGroupList.add(lg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for(int i=0;i<mGroupList.size();i++){
            initDomainLoader(i);
        }
    }

    /**
     * Fetches the template's elements with position argument 0, the set shown above the grid.
     */
    private void initElementLoader(){
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(PageService.class).getElements(id,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Element>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Element>> pageElements) {
                        if(pageElements.getCode()==200){
                            abovelist = pageElements.getData();

                            // Counts the type-1 elements first, so the counter holds the full
                            // total before any banner request can decrement it. For example, 3
                            // banner elements set aboveCount to 3, and only the third completion
                            // renders the section.
                            for(Element e:abovelist){
                                if(e.getElementid() == 1){
                                    aboveCount++;
                                }
                            }
                            if(aboveCount>0){
                                for(Element e:abovelist){
                                    if(e.getElementid() == 1){
                                        requestBanner(e,true);
                                    }
                                }
                            }
                            else{
                                // With no banner elements there is nothing to wait for, so the
                                // section is rendered immediately.
                                viewAboveElement();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Mirrors initElementLoader with position argument 1 and belowlist/belowCount, filling the
     * section below the grid.
     */
    private void initBelowElementLoader(){
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(PageService.class).getElements(id,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Element>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Element>> pageElements) {
                        if(pageElements.getCode()==200){
                            belowlist = pageElements.getData();
                            System.out.println("below : "+belowlist.toString());
                            for(Element e:belowlist){
                                if(e.getElementid() == 1){
                                    belowCount++;
                                }
                            }
                            if(belowCount>0){
                                for(Element e:belowlist){
                                    if(e.getElementid() == 1){
                                        requestBanner(e,false);
                                    }
                                }
                            }
                            else{
                                viewBelowElement();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Loads the domains of one group, identified by its index into mGroupList.
     */
    private void initDomainLoader(int position){
        LiveGroup liveGroup = mGroupList.get(position);
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(LiveService.class).domains(liveGroup.getId(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Domain>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Domain>> d) {
                        if(d.getCode()==200){
                            List<Domain> list = d.getData();
                            liveGroup.setDomains(list);
                            // Every group's domains accumulate here in arrival order, while the
                            // group itself keeps only its own list.
                            mDomainList.addAll(list);
                            // Only the currently selected group updates the visible square, so
                            // responses for other groups just store their data.
                            if(position == selectedGroup) updateSquare(list);
                        }
                    }
                    @Override
                    public void onFinish() { }
                });
    }

    /**
     * 异步请求元素banner组数据
     * @param top Boolean 顶部元素组，底部元素组
     */
    public void requestBanner(final Element element, final boolean top){
        // Reads the comma-free "banner_ids" string from the element's config and fetches those
        // banners. Every exit path decrements the section's counter exactly once and renders the
        // section when it reaches zero.
        String bids;
        try {
            JSONObject jo = new JSONObject(element.getConfig());
            bids = jo.getString("banner_ids");
            // A blank id string means there is nothing to fetch, but the element still has to be
            // counted off or the section would never render.
            if("".equals(bids.trim())) {
                if(top){
                    aboveCount--;
                    if(aboveCount==0) viewAboveElement();
                }
                else{
                    belowCount--;
                    if(belowCount==0) viewBelowElement();
                }
                return;
            }
        } catch (JSONException e) {
            // An unparsable config is counted off the same way as a blank one, so one bad element
            // cannot block the whole section.
            e.printStackTrace();
            if(top){
                aboveCount--;
                if(aboveCount==0) viewAboveElement();
            }
            else{
                belowCount--;
                if(belowCount==0) viewBelowElement();
            }
            return;
        }
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(ElementsService.class)
                .banners(bids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Banner>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Banner>> listResult) {
                        if(listResult.getCode()==200){
                            List<Banner> list = listResult.getData();
                            // Data is attached only for a non-empty result. An element whose
                            // banners come back empty keeps whatever data it already had.
                            if(list.size()>0) element.setData(list);
                        }
                    }
                    @Override
                    public void onFinish() {
                        // The countdown sits in onFinish rather than onSuccess, so the request is
                        // counted as finished whatever its result code.
                        if(top){
                            aboveCount--;
                            if(aboveCount==0) viewAboveElement();
                        }
                        else{
                            belowCount--;
                            if(belowCount==0) viewBelowElement();
                        }
                    }
                });
    }

    /**
     * Inflates each above element, with its optional top view, into mAboveViews in list order.
     */
    private void viewAboveElement(){
        for(Element e:abovelist){
            if(e==null) continue;

            View tpView = ElementUtil.topView(e.getTopView(),mContext);
            View element_view = ElementUtil.create(e,mContext);
            // When ElementUtil cannot create a view for an element, its top view is dropped as
            // well, because the top view is added only after this check.
            if(element_view==null) continue;
            if(tpView!=null) mAboveViews.addView(tpView);
            mAboveViews.addView(element_view);

        }

        // Requests focus on the container again after the children are added, repeating what init
        // does at start.
        mAboveViews.setFocusable(true);
        mAboveViews.setFocusableInTouchMode(true);
        mAboveViews.requestFocus();
    }

    /**
     * Same procedure as viewAboveElement, applied to belowlist and mBelowViews.
     */
    private void viewBelowElement(){
        for(Element e:belowlist){
            if(e==null) continue;

            View tpView = ElementUtil.topView(e.getTopView(),mContext);
            View element_view = ElementUtil.create(e,mContext);
            if(element_view==null) continue;
            if(tpView!=null) mBelowViews.addView(tpView);
            mBelowViews.addView(element_view);

        }

        mBelowViews.setFocusable(true);
        mBelowViews.setFocusableInTouchMode(true);
        mBelowViews.requestFocus();
    }

}
