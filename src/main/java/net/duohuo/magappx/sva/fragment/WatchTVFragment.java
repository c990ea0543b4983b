/*
 * Plays TV channels inside a tab, with two layouts chosen per channel group. The group request
 * fills a tab strip. The first group, or the tapped one, then opens either a three-column channel
 * grid (initViewGroup) or a channel list with a day-by-day program schedule beside it
 * (initViewHis), depending on whether its is_show_channel is "1". Every channel or program pick
 * first calls setVideo, which sets up the player and its path without starting it. It then calls
 * playClick, which starts playback or first asks the user to confirm mobile data use. The paths
 * share videoPath, souce, currentPosition, the isPlay and isPlaying flags, and the static
 * selection indexes on LeftTVDataView and RightTVDataView, which tab switches, refresh and
 * onDestroy reset. fullScreenImageClick toggles landscape full screen by hiding whichever host
 * activity or parent fragment chrome is present.
 */
package net.duohuo.magappx.sva.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fennotix.app.R;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.adapter.BeanAdapter;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.DataPageRecycleAdapter;
import net.duohuo.magappx.chat.util.OnClickUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.NetWorkType;
import net.duohuo.magappx.common.util.UrlUtils;
import net.duohuo.magappx.common.view.MagScollerRecyclerView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.index.IndexFragment;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.sva.MultiMediaActivity;
import net.duohuo.magappx.sva.dataview.LeftTVDataView;
import net.duohuo.magappx.sva.dataview.RightTVDataView;
import net.duohuo.magappx.sva.dataview.WatchTVDataview;
import net.duohuo.magappx.sva.model.LeftTVItem;
import net.duohuo.magappx.sva.model.RightTVItem;
import net.duohuo.magappx.sva.model.WatchTVItem;
import net.duohuo.magappx.video.fragment.VideoContainerFragment;
import net.duohuo.magappx.video.util.Utils;
import net.duohuo.magappx.video.widget.MediaController;

/**
 * Tab fragment for the television player; every host reference below is optional and is filled
 * only when the parent fragment or activity has the matching type.
 */
@FragmentSchemeName("television")
public class WatchTVFragment extends TabFragment {

    @BindView(R.id.videoView)
    public PLVideoTextureView videoView;
    @BindView(R.id.media_controller)
    MediaController mediaController;
    @BindView(R.id.full_screen_image)
    ImageView fullScreenImageV;
    @BindView(R.id.loading_view)
    View loadingV;
    @BindView(R.id.toast_box)
    View toastBoxV;
    @BindView(R.id.pic)
    FrescoImageView picV;

    @BindView(R.id.name)
    TypefaceTextView nameV;


    @BindView(R.id.list)
    MagScollerRecyclerView listView;
    /**
     * Three-span grid created once in onActivityCreated and reattached to each new grid adapter
     * that initViewGroup builds.
     */
    GridLayoutManager layoutManager;
    @BindView(R.id.empty_box)
    ViewStub stub;

    /**
     * The empty box inflated from the stub; it serves as the right list's empty view, and emptyV
     * is its text, which setData fills in.
     */
    View viewStub;
    TypefaceTextView emptyV;
    /**
     * 视频的播放模式点击后播放
     */
    @BindView(R.id.video_pay_box)
    ViewGroup videoPayBoxV;
    @BindView(R.id.video_toast_des)
    TypefaceTextView videoToastDesV;
    @BindView(R.id.play_textview)
    TypefaceTextView playTextview;
    @BindView(R.id.video_toast)
    View videoToastV;


    @BindView(R.id.tabs_view)
    LinearLayout tabsViewV;
    @BindView(R.id.tabs_box)
    HorizontalScrollView scrollView;

    /**
     * 切换频道组
     */
    @BindView(R.id.group)
    View groupV;
    /**
     * Grid adapter for the current group; initViewGroup replaces it on every call, while setSwitch
     * reuses it with a new group_id.
     */
    DataPageRecycleAdapter adapter;

    /**
     * 历史节目作为（月，日，时）
     */

    @BindView(R.id.historical_program)
    View historicalProgramV;
    @BindView(R.id.listleft)
    ListView listLeft;
    @BindView(R.id.listright)
    ListView listRight;
    /**
     * Scratch buffer that setData clears and refills with day headers and program rows before they
     * are parsed into RightTVItem beans.
     */
    JSONArray array = new JSONArray();
    /**
     * Recreated on every initViewHis call, so the load callback and click listener always point at
     * the latest left adapter.
     */
    private DataPageAdapter adapterLeft;
    /**
     * Built only once, on the first initViewHis call, and reused across groups; setData clears and
     * refills it.
     */
    private DataPageAdapter adapterRight;
    /**
     * Channel list from the most recent left-list load; the left item click reads the channel at
     * the clicked index from it.
     */
    JSONArray list = new JSONArray();
    /**
     * Multiplier applied to the right adapter's row count; with the value 1 each program appears
     * exactly once.
     */
    private int looperCount = 1;
    @BindView(R.id.navi_back)
    View naviBackV;
    /**
     * Recomputed on every configuration change and used only to drive tryFullScreen and
     * videoModeChange.
     */
    private boolean portrait;

    /**
     * Link the player is currently set to; an empty value makes playClick and playTextviewClick
     * show the missing-link toast instead of playing.
     */
    String videoPath = "";
    IndexFragment indexFragment;
    VideoContainerFragment videoContainerFragment;
    FragmentDisplayActivity fragmentDisplayActivity;
    MultiMediaFragment mediaFragment;
    /**
     * Grid index of the channel loaded by a tap, with -1 meaning none; a tap at this same index
     * toggles pause and resume instead of reloading.
     */
    private int currentPosition = -1;
    /**
     * Passed along with each link; when it equals "7", setVideo routes the path through
     * UrlUtils.addUrl before handing it to the player.
     */
    String souce = "";
    /**
     * 是否刷新数据
     */
    boolean isFirst = true;

    /**
     * 是否播放
     */
    boolean isPlay = false;

    /**
     * Set on the first successful start in playClick, so currentPosition is promoted from -1 to 0
     * at most once.
     */
    public boolean isFirstClick = false;
    /**
     * Taken from Ioc in onActivityCreated and used to unregister the back-intercept listener in
     * onDestroy under the same class-name tag.
     */
    EventBus bus;

    @BindColor(R.color.grey_dark)
    int grey_dark;
    @BindColor(R.color.link)
    int link;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound here, because onActivityCreated immediately reads the bound fields
        // such as videoPayBoxV and stub.
        View view = inflater.inflate(R.layout.watchtv_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bus = Ioc.get(EventBus.class);
        // Keeps typed references to whichever known parent hosts this fragment, so full-screen
        // toggling can hide that parent's navigation and paging.
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof MultiMediaFragment) {
                this.mediaFragment = (MultiMediaFragment) getParentFragment();
            }

            if (getParentFragment() instanceof IndexFragment) {
                this.indexFragment = (IndexFragment) getParentFragment();
            }

            if (getParentFragment() instanceof VideoContainerFragment) {
                this.videoContainerFragment = (VideoContainerFragment) getParentFragment();
            }
        }
        if (getActivity() instanceof MultiMediaActivity) {
            // The activity reference is cast from getContext after checking getActivity, which is
            // the same host object in a normal fragment.
            this.activity = (MultiMediaActivity) getContext();
        }
        if (getActivity() instanceof FragmentDisplayActivity) {
            this.fragmentDisplayActivity = (FragmentDisplayActivity) getActivity();
        }

        ViewGroup.LayoutParams layoutParams = videoPayBoxV.getLayoutParams();
        int display = IUtil.getDisplayWidth();
        layoutParams.width = display;
        // Keeps a 16:9 box; for example, a 1080-pixel-wide display gives 1080 * 9 / 16 = 607
        // pixels of height after integer division.
        layoutParams.height = layoutParams.width * 9 / 16;
        videoPayBoxV.setLayoutParams(layoutParams);

        layoutManager = new GridLayoutManager(getContext(), 3);

        // Works together with the isPlaying flag that initViewGroup, initViewHis and setSwitch
        // raise after pausing: on info code 702 the flag is cleared and the player is paused once
        // more. playClick later installs its own info listener through the same setter.
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (what == 702) {
                    if (isPlaying) {
                        isPlaying = false;
                        videoView.pause();
                    }
                }
            }
        });
        // A ViewStub can be inflated only once, so this happens here rather than in initViewHis,
        // which runs again for each group.
        viewStub = stub.inflate();
        emptyV = (TypefaceTextView) viewStub.findViewById(R.id.empty);
        // Loads the groups, which in turn open the first group's layout.
        init();

        // Each isInterceptBack event toggles full screen, so the first event enters it and the
        // next one leaves it.
        bus.registerListener("isInterceptBack", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                fullScreenImageClick();
                return super.doInUI(event);
            }
        });
    }

    /**
     * Requests the channel groups, rebuilds the tab strip from them, and opens the first group.
     * Each tab click re-highlights the strip and opens the clicked group with the same
     * is_show_channel rule.
     */
    public  void init(){
        Net.url("http://api.example/mag/city/v1/amusement/getTvGroup").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // This local list shadows the field list, and the tab click handlers below
                    // capture this local one.
                    JSONArray list = (JSONArray) result.get("data");
                    // With no groups the strip and lists are left as they were.
                    if (list == null || list.size() == 0){
                        return;
                    }

                    JSONObject jsonObject = SafeJsonUtil.getJSONObjectFromArray(list,0);
                    // The strip is hidden when there is a single group; onHiddenChanged and
                    // setUserVisibleHint use that GONE state to decide whether to show the cover
                    // box.
                    scrollView.setVisibility(list.size() == 1 ? View.GONE : View.VISIBLE);
                    tabsViewV.removeAllViews();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabsViewV.getLayoutParams();
                    // More than three tabs are vertically centred inside the scroller, and three
                    // or fewer are centred horizontally.
                    if (list.size() > 3) {
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    } else {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                    tabsViewV.setLayoutParams(layoutParams);

                    // These two lists are filled in step with the tabs, so index i matches the
                    // name view and underline of tab i in the click handler.
                    List<TypefaceTextView> textViews = new ArrayList<>();
                    List<View> views = new ArrayList<>();
                    textViews.clear();;
                    views.clear();
                    for (int i = 0; i < list.size(); i++) {
                        final JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, i);
                        ViewGroup box =  (ViewGroup) LayoutInflater.from(tabsViewV.getContext())
                                .inflate(R.layout.tabs_view_item, null);
                        TypefaceTextView nameV = (TypefaceTextView) box.findViewById(R.id.tab_name);
                        View lineV = box.findViewById(R.id.tab_line);
                        tabsViewV.addView(box);
                        nameV.setText(SafeJsonUtil.getString(object, "name"));
                        // The tag stores the tab index, which the click handler parses back to
                        // find which group was tapped.
                        box.setTag(i);
                        textViews.add(nameV);
                        views.add(lineV);
                        if (i == 0) {
                            //设置第一个标签的样式
                            nameV.setTextColor(link);
                            lineV.setVisibility(View.VISIBLE);
                        } else {
                            //其余标签的样式
                            nameV.setTextColor(grey_dark);
                            lineV.setVisibility(View.INVISIBLE);
                        }

                        box.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps that OnClickUtil reports as a fast repeat within the 1000
                                // window are dropped, so a group is not loaded twice.
                                if (OnClickUtil.isFastDoubleClick(1000)) return;
                                int index = new Integer(v.getTag().toString());

                                for (int i = 0; i < list.size(); i++) {
                                    TypefaceTextView tabNameV = textViews.get(i);
                                    View tabLineV = views.get(i);
                                    if (i == index) {
                                        // Re-arms the first-page auto-select in initViewGroup, so
                                        // the new group's first channel gets prepared.
                                        isFirst = true;
                                        JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, i);
                                        tabNameV.setTextColor(link);
                                        tabLineV.setVisibility(View.VISIBLE);
                                        // The selection indexes are static on the data view
                                        // classes, so they are reset here: no program is
                                        // highlighted and the first channel is selected.
                                        RightTVDataView.selection = -1;
                                        LeftTVDataView.selection = 0;
                                        // Schedule-style groups clear the right list first, so the
                                        // previous group's programs do not stay visible until
                                        // setData refills it.
                                        if ("1".equals(SafeJsonUtil.getString(object, "is_show_channel"))) {
                                            if (adapterRight != null){
                                                adapterRight.clear();
                                                adapterRight.notifyDataSetChanged();
                                            }

                                            initViewHis(SafeJsonUtil.getString(object, "id"));
                                        } else {
                                            initViewGroup(SafeJsonUtil.getString(object, "id"));
                                        }

                                    } else {
                                        tabNameV.setTextColor(grey_dark);
                                        tabLineV.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                    }

                    scrollView.setSmoothScrollingEnabled(true);

                    // Opens the first group with the same is_show_channel rule that the tab click
                    // applies.
                    if ("1".equals(SafeJsonUtil.getString(jsonObject, "is_show_channel"))) {
                        initViewHis(SafeJsonUtil.getString(jsonObject, "id"));
                    } else {
                        initViewGroup(SafeJsonUtil.getString(jsonObject, "id"));
                    }
                }
            }
        });
    }

    /**
     * Shows the channel grid for group id and hides the schedule panel. It builds a fresh paging
     * adapter whose taps play a channel, prepares the first channel of the first page, and pauses
     * whatever was playing.
     */
    public void initViewGroup(String id){
        groupV.setVisibility(View.VISIBLE);
        historicalProgramV.setVisibility(View.GONE);
        adapter = new DataPageRecycleAdapter(getActivity(), "http://api.example/mag/city/v1/amusement/getTvList", WatchTVItem.class) {
            @Override
            public MagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                WatchTVDataview eViewHolder = new WatchTVDataview(WatchTVFragment.this.getContext());
                eViewHolder.setOnClickListener(new WatchTVDataview.OnClickListener() {
                    @Override
                    public void OnClickListener(String videoPath, String imgUrl, int position,String souce) {
                        try {
                            // souce is stored before the empty-link check, so it changes even when
                            // the tap ends with the toast.
                            WatchTVFragment.this.souce = souce;
                            if (TextUtils.isEmpty(videoPath)) {
                                videoView.pause();
                                WatchTVFragment.this.isPlay = false;
                                showToast("请先配置播放链接");
                                return;
                            }
                            toastBoxV.setVisibility(View.GONE);
                            // isPlay is cleared so that playClick below applies the network check
                            // before starting.
                            WatchTVFragment.this.isPlay = false;
                            WatchTVFragment.this.videoPath = videoPath;
                            picV.loadView(imgUrl, R.color.image_def);
                            // A repeat tap on the loaded channel toggles it: while it plays, the
                            // tap pauses it and shows the cover; while it is paused, the tap
                            // resumes it without re-preparing.
                            if (currentPosition == position) {
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                    toastBoxV.setVisibility(View.VISIBLE);
                                } else {
                                    videoView.start();
                                }
                                return;
                            }
                            currentPosition = position;
                            // The old stream is stopped before a new path is set, so two streams
                            // are never prepared on the same view.
                            videoView.stopPlayback();
                            setVideo(videoPath);
                            playClick();
                        }catch (Exception e){
                            LogUtil.i("xsx", "e: " + e.getMessage());
                        }
                    }
                });
                return eViewHolder;
            }
        };

        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.refresh();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.next();
            }
        });

        LRecyclerViewAdapter lRecyclerViewAdapter = adapter.getLRecyclerViewAdapter();
        // The group is set before refresh, so the first request already carries group_id.
        adapter.param("group_id", id);
        adapter.refresh();
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(lRecyclerViewAdapter);

        // The callback acts only when action equals 1; pages that arrive with any other action
        // value are ignored here.
        adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int action) {
                if (task.getResult() == null) {
                    return;
                }
                if (task.getResult().success()) {
                    if (action == 1) {
                        JSONArray list = (JSONArray) task.getResult().get("list");

                        // The isFirst gate limits this to the first qualifying load after a reset,
                        // so later refreshes do not overwrite the channel the user picked.
                        if (list != null && list.size() > 0 && isFirst) {
                            isFirst = false;

                            JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, 0);
                            nameV.setText(SafeJsonUtil.getString(object, "name"));
                            picV.loadView(SafeJsonUtil.getString(object, "background_url"), R.color.image_def);
                            // The first channel's link is only prepared through setVideo; playback
                            // waits for the user's play tap or playClick.
                            videoPath = SafeJsonUtil.getString(object, "link");
                            if (TextUtils.isEmpty(videoPath)) {
                                videoView.pause();
                                WatchTVFragment.this.isPlay = false;
                                showToast("请先配置播放链接");
                                return;
                            }
                            souce = SafeJsonUtil.getString(object, "code_source");
                            setVideo(videoPath);
                        }
                    }
                }
            }
        });

        // Pauses the current stream and raises isPlaying, so the info listener from
        // onActivityCreated pauses again if a code 702 event follows.
        if (videoView !=null){
            videoView.pause();
            isPlaying = true;
        }
    }

    /**
     * Shows the schedule layout: a left list of channels for groupId and a right list of the
     * selected channel's programs. The first channel's current program is prepared automatically,
     * and taps on either list switch playback.
     */
    public void initViewHis(String groupId) {
        groupV.setVisibility(View.GONE);
        historicalProgramV.setVisibility(View.VISIBLE);
        adapterLeft = new DataPageAdapter(getActivity(), "http://api.example/mag/city/v1/amusement/getTvList", LeftTVItem.class, LeftTVDataView.class);
        adapterLeft.param("group_id", groupId);
        adapterLeft.refresh();
        listLeft.setAdapter(adapterLeft);

        adapterLeft.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(Task task, int action) {
                // The callback replaces the field list wholesale, first emptying the previous
                // array.
                if (task.getResult().success()) {
                    list.clear();
                    list = task.getResult().getList();

                    if (list != null && list.size() > 0) {
                        JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, 0);
                        // Fills the right schedule from channel 0 before its link is chosen.
                        setData(list, 0);
                        souce = SafeJsonUtil.getString(object, "code_source");
                        videoPath = SafeJsonUtil.getString(object, "link");
                        picV.loadView(SafeJsonUtil.getString(object, "head_url"), R.color.image_def);
                        setVideo(videoPath);

                        JSONArray array = SafeJsonUtil.getJSONArray(object, "channelList");
                        // The final link comes from the first program of each day, overwritten day
                        // by day, unless a program marked is_now ends the search early. For
                        // example, with days A [p1, p2] and B [p3] where p2 is now, the link moves
                        // p1 then p2 and stops there; with no program marked now it ends at p3.
                        channelLoop:
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object1 = SafeJsonUtil.getJSONObjectFromArray(array, i);
                            JSONArray children = SafeJsonUtil.getJSONArray(object1, "list");
                            for (int j = 0; j < children.size(); j++) {
                                JSONObject child = SafeJsonUtil.getJSONObjectFromArray(children, j);
                                if (j == 0) {
                                    // For the first program of a day, souce comes from the channel
                                    // object, while for an is_now match it comes from the program
                                    // itself.
                                    souce = SafeJsonUtil.getString(object, "code_source");
                                    videoPath = SafeJsonUtil.getString(child, "link");
                                    setVideo(videoPath);
                                }
                                if ("1".equals(SafeJsonUtil.getString(child, "is_now"))) {
                                    souce = SafeJsonUtil.getString(child, "code_source");
                                    videoPath = SafeJsonUtil.getString(child, "link");
                                    setVideo(videoPath);
                                    break channelLoop;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Shows the stub's empty box whenever the right adapter has no rows.
        listRight.setEmptyView(viewStub);
        if (adapterRight == null) {
            adapterRight = new DataPageAdapter(getActivity(), "", RightTVItem.class, RightTVDataView.class) {
                @Override
                public int getCount() {
                    // Row count is the real count times looperCount, and the three overrides below
                    // map a position back with modulo. For example, 5 programs with looperCount 3
                    // give 15 rows, and row 7 shows program 7 % 5 = 2. An empty adapter reports 0
                    // rows, so no position reaches the modulo.
                    return super.getCount() * looperCount;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    int location = position % super.getCount();
                    return super.getView(location, convertView, parent);
                }

                @Override
                public Object getItem(int position) {
                    int location = position % super.getCount();
                    return super.getItem(location);
                }

                @Override
                public <T> T getTItem(int position) {
                    int location = position % super.getCount();
                    return super.getTItem(location);
                }
            };

            //更新右边列表时清空首次数据
            adapterRight.clear();
            adapterRight.notifyDataSetChanged();
        }
        // Marks the first channel as selected in LeftTVDataView's static index before the lists
        // render.
        LeftTVDataView.selection = 0;
        listRight.setAdapter(adapterRight);

        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list != null && list.size() > 0) {
                    JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, i);
                    // Stores the tapped index in the static selection and redraws the left list,
                    // so the highlight follows the tap.
                    LeftTVDataView.selection = i;
                    adapterLeft.notifyDataSetChanged();
                    setData(list, i);
                    videoView.stopPlayback();

                    picV.loadView(SafeJsonUtil.getString(object, "head_url"), R.color.image_def);
                    souce = SafeJsonUtil.getString(object, "code_source");
                    videoPath = SafeJsonUtil.getString(object, "link");
                    picV.loadView(SafeJsonUtil.getString(object, "head_url"), R.color.image_def);
                    setVideo(videoPath);
                    // Uses the same link search as the load callback: the first program of each
                    // day, then stopping at the first program marked is_now.
                    JSONArray array = SafeJsonUtil.getJSONArray(object, "channelList");
                    channelLoop:
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject object1 = SafeJsonUtil.getJSONObjectFromArray(array, j);
                        JSONArray children = SafeJsonUtil.getJSONArray(object1, "list");
                        for (int k = 0; k < children.size(); k++) {
                            JSONObject child = SafeJsonUtil.getJSONObjectFromArray(children, k);
                            if (k == 0) {
                                souce = SafeJsonUtil.getString(object, "code_source");
                                videoPath  = SafeJsonUtil.getString(child, "link");
                                setVideo(videoPath);
                            }
                            if ("1".equals(SafeJsonUtil.getString(child, "is_now"))) {
                                souce = SafeJsonUtil.getString(child, "code_source");
                                videoPath = SafeJsonUtil.getString(child, "link");
                                setVideo(videoPath);
                                break channelLoop;
                            }

                        }
                    }



                    // Starts the chosen link through the network check, unlike the initial load,
                    // which only prepares it.
                    playClick();
                }
            }
        });

        adapterRight.setOnClickCallBack(new BeanAdapter.OnClickCallBack() {
            @Override
            public void OnClickCallBack(Object o, int i) {
                try {
                    // The clicked value's string form is read as a link, optionally followed by a
                    // comma and the souce value. For example, "a.m3u8,7" gives the path "a.m3u8"
                    // and the souce "7"; without a comma the previous souce is kept.
                    String index = o.toString();
                    String[] strings = index.split(",");
                    videoPath = strings[0];                //链接
                    if (strings.length > 1) {
                        souce = strings[1];//播放源
                    }
                    if (TextUtils.isEmpty(videoPath)) {
                        showToast("请先配置播放链接");
                        return;
                    }

                    // Pauses and stops the old stream before setVideo points the player at the new
                    // link.
                    if (videoView !=null){
                        videoView.pause();
                        videoView.stopPlayback();
                    }
                    setVideo(videoPath);
                    playClick();
                    // The highlight moves only after playback was requested; on an empty link or
                    // any exception the previous highlight stays.
                    RightTVDataView.selection = i;
                    adapterRight.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        });
        adapterRight.notifyDataSetChanged();
        // Same pause and isPlaying hand-off as at the end of initViewGroup.
        if (videoView != null){
            videoView.pause();
            isPlaying = true;
        }
    }

    /**
     * Flattens the channel at index i into the right list: each day becomes a header row holding
     * only its day value, followed by that day's programs. For example, two days with 2 and 3
     * programs give 7 rows, with headers at rows 0 and 3. Requires adapterRight and emptyV to
     * exist.
     */
    public void setData(JSONArray list, int i) {
        array.clear();
        JSONObject object = SafeJsonUtil.getJSONObjectFromArray(list, i);
        JSONArray array1 = SafeJsonUtil.getJSONArray(object, "channelList");
        for (int j = 0; j < array1.size(); j++) {
            JSONObject object1 = new JSONObject();
            JSONObject object2 = SafeJsonUtil.getJSONObjectFromArray(array1, j);
            object1.put("day", SafeJsonUtil.getString(object2,"day"));
            array.add(object1);

            JSONArray children = SafeJsonUtil.getJSONArray(object2, "list");
            for (int k = 0; k < children.size(); k++) {
                JSONObject child = SafeJsonUtil.getJSONObjectFromArray(children, k);
                array.add(child);
            }
        }

        // The combined array is serialised and parsed, so headers and programs both become
        // RightTVItem beans in one list.
        List<RightTVItem> listRightItems = JSON.parseArray(array.toJSONString(), RightTVItem.class);
        adapterRight.clear();
        adapterRight.addAll(listRightItems);
        // Scrolls to and highlights the first row whose is_now is "1"; if no row matches, the
        // previous static selection stays.
        if (listRightItems != null && listRightItems.size() > 0) {
            for (int k = 0; k < listRightItems.size(); k++) {
                if ("1".equals(listRightItems.get(k).getIs_now())) {
                    listRight.setSelection(k);
                    RightTVDataView.selection = k;
                    adapterRight.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The empty text is set here, so the empty box stays blank until some schedule has been
        // built.
        emptyV.setText("暂无节目单");
    }

    /**
     * Configures the player for path and shows the cover box, but does not start playback;
     * playClick or start does that.
     */
    public void setVideo(String path) {
        videoToastV.setVisibility(View.GONE);
        toastBoxV.setVisibility(View.VISIBLE);
        // The type defaults to 2 and is picked by extension. For example, "x.m3u8" gives 1,
        // "x.flv" gives 3, and "x.m3u8?t=1" fails the endsWith checks but matches the indexOf
        // check, giving 1.
        int videoType = 2;
        if (path != null) {
                if (path != null) {
                    if (path.endsWith(".m3u8")) {
                        videoType = 1;
                    } else if (path.endsWith(".mp4")) {
                        videoType = 2;
                    } else if (path.endsWith(".flv")) {
                        videoType = 3;
                    } else if (path.indexOf(".m3u8") != -1) {
                        videoType = 1;
                    }
                }
        }

        if (path.startsWith("rtmp://")) {
            videoView.setAVOptions(Utils.liveBroadcastAVOptions());
        } else {
            videoView.setAVOptions(Utils.createAVOptions(videoType));
        }
        videoView.setBufferingIndicator(loadingV);

        videoView.setMediaController(mediaController);
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);

        videoView.setLooping(false);
        // The cover image is attached to the view and passed to the player as its cover view.
        videoView.setCoverView(picV);
        mediaController.start();
        // For souce "7" the path is passed through UrlUtils.addUrl before the player receives it.
        if ("7".equals(souce)) {
            videoView.setVideoPath(UrlUtils.addUrl(path));
        } else {
            videoView.setVideoPath(path);
        }
    }

    /**
     * Starts playback of the prepared path, or shows the mobile-data prompt, depending on isPlay
     * and the network type. Each call also re-installs the info and error listeners.
     */
    @OnClick(R.id.media_controller)
    public void playClick() {
        if (TextUtils.isEmpty(videoPath)) {
            videoView.pause();
            isPlay = false;
            showToast("请先配置播放链接");
            return;
        }
        // isPlay is set only by playTextviewClick, so after the user confirms or retries, playback
        // starts without the network check, and the flag is consumed here.
        if (isPlay) {
            isPlay = false;
            videoToastV.setVisibility(View.GONE);
            videoView.start();
            loadingV.setVisibility(View.VISIBLE);
            // On the first start, a currentPosition of -1 becomes 0, so a later grid tap reporting
            // position 0 toggles pause instead of reloading.
            if (!isFirstClick && currentPosition == -1)  currentPosition = 0;
            if (!isFirstClick)  isFirstClick = true;
        } else if (NetWorkType.getNetWorkType(getActivity()) == 2) {
            videoToastV.setVisibility(View.VISIBLE);
            videoToastDesV.setText("当前为非WiFi环境, 继续播放将使用数据流量");
            playTextview.setText("继续播放");
            playTextview.setVisibility(View.VISIBLE);
            toastBoxV.setVisibility(View.GONE);
        }else if (NetWorkType.getNetWorkType(getActivity()) == 1 ) {
            videoToastV.setVisibility(View.GONE);
            toastBoxV.setVisibility(View.GONE);
            videoView.start();
            loadingV.setVisibility(View.VISIBLE);
            if (!isFirstClick && currentPosition == -1)  currentPosition = 0;
            if (!isFirstClick)  isFirstClick = true;
        }else if(NetWorkType.getNetWorkType(getActivity()) == 0){

        }
        // Info codes 3 and 10002 hide the warning and error box.
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (what == 3) {
                    videoToastV.setVisibility(View.GONE);
                }
                if (what == 10002) {
                    videoToastV.setVisibility(View.GONE);
                }
            }
        });
        // On an error the box is reused as a retry prompt that shows the error code, and its
        // button leads back to playTextviewClick.
        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int i) {
                videoToastV.setVisibility(View.VISIBLE);
                videoToastDesV.setText("视频加载失败：" + i);
                playTextview.setText("点击重试");
                toastBoxV.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Handles the continue and retry button: it re-prepares the current path and starts it, with
     * isPlay set so that playClick skips the network check.
     */
    @OnClick(R.id.play_textview)
    public void playTextviewClick() {
        if (TextUtils.isEmpty(videoPath)) {
            videoView.pause();
            isPlay = false;
            showToast("请先配置播放链接");
            return;
        }
        isPlay = true;
        setVideo(videoPath);
        playClick();
        toastBoxV.setVisibility(View.GONE);
    }

    /**
     * Switches the existing grid adapter to group_id and reloads it; if no grid adapter has been
     * built yet, only the panel visibility changes.
     */
    public void setSwitch(String group_id) {
        groupV.setVisibility(View.VISIBLE);
        historicalProgramV.setVisibility(View.GONE);
        if (adapter != null) {
            toastBoxV.setVisibility(View.VISIBLE);
            adapter.param("group_id", group_id);
            adapter.refresh();
            if (videoView != null){
                videoView.pause();
                isPlaying = true;
            }
        }
    }
    MultiMediaActivity activity;

    /**
     * Raised after a pause so the info listener from onActivityCreated knows to pause again on
     * code 702.
     */
    boolean isPlaying;

    /**
     * Toggles full screen. Entering it hides the chrome of each host that is present, locks the
     * screen to landscape and stretches the player box to fill its parent. Leaving it restores the
     * chrome, locks portrait and restores the 16:9 box. The FullScreen and unFullScreen events are
     * fired only for the three parent-fragment hosts.
     */
    @OnClick(R.id.full_screen_image)
    public void fullScreenImageClick() {
        //切换横竖屏
        isFullScreen = !isFullScreen;
        // isFullScreen has already been flipped, so true here means full screen is being entered.
        if (isFullScreen) {
            if (activity != null) {
                activity.blankStatueV.setVisibility(View.GONE);
                activity.magicIndicator.setVisibility(View.GONE);
                activity.pageView.setScanScroll(false);
            }
            if (mediaFragment != null) {
                mediaFragment.navibarView.setVisibility(View.GONE);
                mediaFragment.magicIndicator.setVisibility(View.GONE);
                mediaFragment.pageView.setScanScroll(false);
                // Tells bus listeners that full screen was entered, alongside the direct view
                // changes.
                Ioc.get(EventBus.class).fireEvent("FullScreen");

            }
            if (indexFragment != null) {
                indexFragment.navibarView.setVisibility(View.GONE);
                indexFragment.magicIndicator.setVisibility(View.GONE);
                indexFragment.tabViewV.setVisibility(View.GONE);
                indexFragment.pageView.setScanScroll(false);
                Ioc.get(EventBus.class).fireEvent("FullScreen");
            }

            if (fragmentDisplayActivity != null) {
                fragmentDisplayActivity.hideNaviBar(false);
                fragmentDisplayActivity.hideBlankForStatue();
            }

            if (videoContainerFragment != null) {
                videoContainerFragment.magicIndicator.setVisibility(View.GONE);
                videoContainerFragment.topLinearLayout.setVisibility(View.GONE);
                videoContainerFragment.pageView.setScanScroll(false);
                Ioc.get(EventBus.class).fireEvent("FullScreen");
            }

            picV.setVisibility(View.GONE);
            naviBackV.setVisibility(View.VISIBLE);

            // The orientation request leads to onConfigurationChanged, which applies the window
            // full-screen flags.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup.LayoutParams layoutParams = videoPayBoxV.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            videoPayBoxV.setLayoutParams(layoutParams);
            fullScreenImageV.setImageResource(R.drawable.video_icon_narrow);

        } else {
            // The restore mirrors the hide branch; for mediaFragment the nav bar comes back as
            // INVISIBLE rather than VISIBLE.
            if (activity != null) {
                activity.blankStatueV.setVisibility(View.VISIBLE);
                activity.magicIndicator.setVisibility(View.VISIBLE);
                activity.pageView.setScanScroll(true);
            }
            if (mediaFragment != null) {
                mediaFragment.navibarView.setVisibility(View.INVISIBLE);
                mediaFragment.magicIndicator.setVisibility(View.VISIBLE);
                mediaFragment.pageView.setScanScroll(true);
                Ioc.get(EventBus.class).fireEvent("unFullScreen");
            }
            if (indexFragment != null) {
                indexFragment.navibarView.setVisibility(View.VISIBLE);
                indexFragment.magicIndicator.setVisibility(View.VISIBLE);
                indexFragment.tabViewV.setVisibility(View.VISIBLE);
                indexFragment.pageView.setScanScroll(true);
                Ioc.get(EventBus.class).fireEvent("unFullScreen");
            }

            if (fragmentDisplayActivity != null) {
                fragmentDisplayActivity.showNaviBar();
                fragmentDisplayActivity.showBlankForStatue();
            }
            if (videoContainerFragment != null) {
                videoContainerFragment.magicIndicator.setVisibility(View.VISIBLE);
                videoContainerFragment.topLinearLayout.setVisibility(View.VISIBLE);
                videoContainerFragment.pageView.setScanScroll(true);
                Ioc.get(EventBus.class).fireEvent("unFullScreen");
            }
            picV.setVisibility(View.VISIBLE);
            naviBackV.setVisibility(View.GONE);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams layoutParams = videoPayBoxV.getLayoutParams();
            layoutParams.width = IUtil.getDisplayWidth();
            // Same 16:9 sizing as in onActivityCreated, computed from the display width at the
            // moment of the switch.
            layoutParams.height = layoutParams.width * 9 / 16;
            videoPayBoxV.setLayoutParams(layoutParams);
            fullScreenImageV.setImageResource(R.drawable.video_icon_open);
            picV.setVisibility(View.GONE);
        }
    }

    /**
     * The back arrow shown in full screen simply toggles full screen off again.
     */
    @OnClick(R.id.navi_back)
    public void naviBackClick() {
        fullScreenImageClick();
    }


    /**
     * Applies window full-screen flags for landscape and clears them for portrait, then reports
     * the mode to the host. The host must be a MagBaseActivity, because getContext is cast to it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        tryFullScreen(!portrait);
        ((MagBaseActivity) getContext()).videoModeChange(!portrait);
    }


    /**
     * 是否全屏 true全屏
     */
    public boolean isFullScreen = false;

    /**
     * Hides the framework action bar when entering full screen and shows it when leaving, if the
     * activity has one, then updates the window flags.
     */
    private void tryFullScreen(boolean fullScreen) {
        ActionBar supportActionBar = getActivity().getActionBar();
        if (supportActionBar != null) {
            if (fullScreen) {
                supportActionBar.hide();
            } else {
                supportActionBar.show();
            }
        }
        setFullScreen(fullScreen);
    }

    private void setFullScreen(boolean fullScreen) {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        if (fullScreen) {
            // FLAG_FULLSCREEN is set or cleared with a bitwise mask on the current attributes, so
            // the window's other flags are kept; FLAG_LAYOUT_NO_LIMITS follows the same switch.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Pausing when hidden raises isPlaying and shows the cover box.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPlaying = true;
                    toastBoxV.setVisibility(View.VISIBLE);
                }
            }
        }else {
            if (videoView != null ) {
                // On becoming visible again, the cover box is shown only when nothing is playing
                // and the tab strip is hidden, which is the single-group case.
                if (!videoView.isPlaying() && tabsViewV.getVisibility() == View.GONE) {
                    toastBoxV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same pause and reveal rules as onHiddenChanged, used by pager-hosted tabs. The null check
     * matters because this method can be called before the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            if (videoView != null ) {
                if (!videoView.isPlaying() && tabsViewV.getVisibility() == View.GONE) {
                    toastBoxV.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    isPlaying = true;
                    toastBoxV.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Pauses whenever the view exists, even if nothing was playing, and leaves the cover box
     * visible for the return.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.pause();
            isPlaying = true;
            toastBoxV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the stream and returns all playback state to its initial values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView !=null){
            videoView.stopPlayback();
        }
        isFirst = true;
        isPlaying = false;
        currentPosition = -1;
        // These indexes are static fields of the data view classes, so they must be reset here, or
        // the next instance would start with stale highlights.
        RightTVDataView.selection = -1;
        LeftTVDataView.selection = 0;
        souce = "";
        videoPath = "";
        // Uses the same event name and class-name tag as the registration in onActivityCreated.
        bus.unregisterListener("isInterceptBack", getClass().getSimpleName());
    }

    /**
     * Back presses routed here toggle full screen.
     */
    public void backPressed() {
        fullScreenImageClick();
    }


    /**
     * Clears both static selections and reloads the groups from the start; init then rebuilds the
     * tabs and reopens the first group.
     */
    @Override
    public void refresh() {
        super.refresh();
        RightTVDataView.selection = -1;
        LeftTVDataView.selection = 0;
        init();
    }
}
