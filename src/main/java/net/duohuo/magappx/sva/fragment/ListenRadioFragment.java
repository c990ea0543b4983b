/*
 * Shows radio stations grouped under tabs. It fetches the group list, builds one tab per group,
 * and fills a paged list with the stations of the first group through a DataPageAdapter; tapping a
 * tab reloads the list with that group's id. Tapping a station either pauses or resumes the shared
 * video view, when it is the loaded row, or stops the old stream and starts the tapped one. The
 * JSONObject jo is handed to the adapter as catObj and holds the selected row's id under catid and
 * a play or pause label under isPlaying, and every change to it is followed by
 * notifyDataSetChanged so the rows redraw. setSwitch is reached only from tab clicks, which are
 * wired in the same callback that creates the adapter.
 */
package net.duohuo.magappx.sva.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.adapter.BeanAdapter;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.common.util.UrlUtils;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.sva.dataview.ListenRadioDataView;
import net.duohuo.magappx.sva.model.ListenRadioItem;
import net.duohuo.magappx.video.util.Utils;

/**
 * 听电台
 */

@FragmentSchemeName("broadcast")
public class ListenRadioFragment extends TabFragment{
    /**
     * Stream address of the last tapped station: the part of the clicked item's text before the
     * first comma.
     */
    String fmUrl = "";
    public DataPageAdapter adapter;
    @BindView(R.id.fm_box)
    ViewGroup fmBoxV;
    @BindView(R.id.pic_back)
    FrescoImageView picBackV;
    @BindView(R.id.tabs_box)
    HorizontalScrollView scrollView;
    @BindView(R.id.tabs_view)
    LinearLayout tabsViewV;
    @BindView(R.id.listview)
    MagListView listView;
    @BindView(R.id.videoView)
    public PLVideoTextureView videoView;
    @BindColor(R.color.grey_dark)
    int grey_dark;
    @BindColor(R.color.link)
    int link;
    /**
     * The placeholder value "catid" under catid marks that no station is selected; setSwitch, the
     * error listener and setUserVisibleHint reset it to that.
     */
    public JSONObject jo = new JSONObject();
    /**
     * Parsed copy of the loaded stations in load order, indexed by the clicked position; page 1
     * replaces it and later pages append to it.
     */
    List<ListenRadioItem> listenRadioItems = new ArrayList<>();
    /**
     * Position of the station loaded into the player, or -1 when none; a tap on this position
     * toggles pause and resume instead of starting a new stream.
     */
    private int currentPosition = -1;
    /**
     * Set on every tap and cleared once an error is handled, so a failing stream shows one toast
     * per tap.
     */
    private boolean isOnError;
    /**
     * Text after the first comma of the clicked item, if any; setVideo compares it with "7" to
     * decide whether to rewrite the URL.
     */
    String codeSource = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.listen_radio_fragment,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes the player box to the display width at 16:9, using integer division, so a width of
        // 1080 gives 1080 * 9 / 16 = 607.
        ViewGroup.LayoutParams lp = fmBoxV.getLayoutParams();
        lp.width = IUtil.getDisplayWidth();
        lp.height = lp.width * 9 / 16;
        fmBoxV.setLayoutParams(lp);
        init();
    }

    /**
     * Loads the group list and, on success, rebuilds the tabs and creates a new adapter for the
     * first group; refresh calls it again, replacing the tabs, the adapter and its callbacks.
     */
    public void init() {
        String url = "http://broadcast.example/mag/city/v1/amusement/getBroadcastGroup";
        Net.url(url).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    final JSONArray list = (JSONArray) result.get("data");
                    // A missing or empty list builds nothing, so any earlier tabs and adapter stay
                    // as they were.
                    if (list == null || list.size() == 0) return;

                    final JSONObject firstJsonObject = SafeJsonUtil.getJSONObjectFromArray(list, 0);
                    // A single group hides the tab strip.
                    scrollView.setVisibility(list.size() == 1? View.GONE:View.VISIBLE);

                    tabsViewV.removeAllViews();
                    ViewGroup.LayoutParams layoutParams = tabsViewV.getLayoutParams();
                    // The cast needs the parent of tabs_view to be a FrameLayout, which a
                    // HorizontalScrollView is; four or more groups are centred only vertically,
                    // three or fewer horizontally.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                    if (list.size() > 3) {
                        lp.gravity = Gravity.CENTER_VERTICAL;
                    }else {
                        lp.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                    tabsViewV.setLayoutParams(lp);
                    // Parallel lists indexed like the group array, so the click handler can
                    // restyle every tab by position.
                    final List<TypefaceTextView> textViews = new ArrayList<>();
                    final List<View> views = new ArrayList<>();
                    textViews.clear();
                    views.clear();
                    for (int i=0; i<list.size(); i++) {
                        JSONObject jsonObject = SafeJsonUtil.getJSONObjectFromArray(list, i);
                        ViewGroup tabView = (ViewGroup) LayoutInflater.from(tabsViewV.getContext()).inflate(R.layout.tabs_view_item, null);
                        TypefaceTextView tabName = (TypefaceTextView) tabView.findViewById(R.id.tab_name);
                        View tabLine = tabView.findViewById(R.id.tab_line);

                        tabsViewV.addView(tabView);
                        tabName.setText(SafeJsonUtil.getString(jsonObject, "name"));
                        // The index stored here is read back on click to find the tapped group.
                        tabView.setTag(i);
                        textViews.add(tabName);
                        views.add(tabLine);
                        // The first tab starts highlighted to match the adapter, which loads the
                        // first group.
                        if (i == 0) {
                            tabName.setTextColor(link);
                            tabLine.setVisibility(View.VISIBLE);
                        }else {
                            tabName.setTextColor(grey_dark);
                            tabLine.setVisibility(View.INVISIBLE);
                        }
                        tabView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Highlights the tapped tab, dims the others and reloads the list
                                // for that group's id; tapping the tab already selected still
                                // reloads it.
                                int tab = new Integer(v.getTag().toString());
                                for (int j=0; j<list.size(); j++) {
                                    TypefaceTextView textView = textViews.get(j);
                                    View view = views.get(j);
                                    if (j == tab) {
                                        JSONObject job = SafeJsonUtil.getJSONObjectFromArray(list, j);
                                        textView.setTextColor(link);
                                        view.setVisibility(View.VISIBLE);
                                        setSwitch(SafeJsonUtil.getString(job, "id"));
                                    }else {
                                        textView.setTextColor(grey_dark);
                                        view.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    scrollView.setSmoothScrollingEnabled(true);

                    // The first group's id is the initial group_id for the list request.
                    adapter = new DataPageAdapter(getActivity(), "http://broadcast.example/mag/city/v1/amusement/getBroadcastList", ListenRadioItem.class, ListenRadioDataView.class);
                    adapter.param("group_id", SafeJsonUtil.getString(firstJsonObject, "id"));
                    adapter.cache();
                    adapter.set("catObj", jo);
                    // Starts with no station selected and the play label.
                    jo.put("catid", "catid");
                    jo.put("isPlaying", "播放");
                    listView.setAdapter(adapter);
                    adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
                        @Override
                        public void onLoadSuccess(Task task, int page) {
                            if (task == null || task.getResult() == null) {
                                return;
                            }
                            // Page 1 replaces listenRadioItems and shows the first station's
                            // background as the backdrop; later pages append, so positions follow
                            // load order.
                            if (page == 1) {
                                if (task.getResult().success()) {
                                    JSONArray resultJsonArray = task.getResult().getList();
                                    listenRadioItems.clear();
                                    listenRadioItems = JSON.parseArray(resultJsonArray.toJSONString(), ListenRadioItem.class);
                                    if (listenRadioItems != null && listenRadioItems.size()>0) {
                                        picBackV.loadView(listenRadioItems.get(0).getBackgroundUrl(), R.color.image_def);
                                    }
                                }
                            } else if (task.getResult().success() && listenRadioItems != null) {
                                List<ListenRadioItem> moreItems = JSON.parseArray(task.getResult().getList().toJSONString(), ListenRadioItem.class);
                                if (moreItems != null) {
                                    listenRadioItems.addAll(moreItems);
                                }
                            }
                        }
                    });
                    // Requests the first page.
                    adapter.next();
                    adapter.setOnClickCallBack(new BeanAdapter.OnClickCallBack() {
                        @Override
                        public void OnClickCallBack(Object o, int p) {
                            // Any exception in the tap, such as a position past listenRadioItems,
                            // ends the tap silently.
                            try {
                                isOnError = true;
                                // Same row as the loaded stream: pause if playing, otherwise
                                // resume, and relabel the row to match.
                                if (currentPosition == p) {
                                    jo.put("catid", listenRadioItems.get(p).getId());
                                    if (videoView.isPlaying()) {
                                        videoView.pause();
                                        jo.put("isPlaying", "暂停");
                                    }else {
                                        videoView.start();
                                        jo.put("isPlaying", "播放");
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // For example "a,b" gives stream "a" and codeSource "b"; with
                                    // no comma, codeSource keeps its earlier value.
                                    String[] urls = o.toString().split(",");
                                    fmUrl = urls[0];
                                    if (urls.length > 1) {
                                        codeSource = urls[1];
                                    }
                                    // An empty address only shows a toast; the player,
                                    // currentPosition and jo stay unchanged.
                                    if (TextUtils.isEmpty(fmUrl)) {
                                        showToast("请先配置播放链接");
                                        return;
                                    }
                                    // The old stream is stopped before the new address is loaded.
                                    videoView.stopPlayback();
                                    setVideo(fmUrl);

                                    if (listenRadioItems != null) {
                                        // Only the iteration where i equals p acts, so the
                                        // selection is recorded only when p falls inside
                                        // listenRadioItems.
                                        for (int i = 0; i < listenRadioItems.size(); i++) {
                                            if (i == p) {
                                                currentPosition = p;
                                                jo.put("catid", listenRadioItems.get(i).getId());
                                                jo.put("isPlaying", "播放");
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    // The backdrop switches to the tapped station's background.
                                    picBackV.loadView(listenRadioItems.get(p).getBackgroundUrl(), R.color.image_def);
                                }
                            }catch (Exception e) {}
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops playback, clears the selection, reloads the list with the new group_id and resets
     * currentPosition, so the next tap starts a stream instead of toggling.
     */
    public void setSwitch(String id) {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        jo.put("isPlaying", "暂停");
        jo.put("catid", "catid");
        adapter.notifyDataSetChanged();
        adapter.param("group_id", id);
        adapter.refresh();
        currentPosition = -1;
    }

    public void setVideo(String url) {
        // RTMP addresses get the live options; every other address gets the options from
        // Utils.createAVOptions(1).
        if (url.startsWith("rtmp://")) {
            videoView.setAVOptions(Utils.liveBroadcastAVOptions());
        } else {
            videoView.setAVOptions(Utils.createAVOptions(1));
        }
        videoView.setLooping(false);
        String videoUrl = url;
        // Only a codeSource of "7" sends the address through UrlUtils.addUrl before it is played.
        if ("7".equals(codeSource)) {
            videoUrl = UrlUtils.addUrl(url);
        }
        videoView.setVideoPath(videoUrl);
        videoView.start();
        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int i) {
                // Only the first error after a tap shows a toast with the error code, clears the
                // selection, pauses the player and redraws the rows; later errors are ignored
                // until the next tap sets isOnError again.
                if (isOnError) {
                    showToast("广播播放异常： "+i );
                    jo.put("catid", "catid");
                    jo.put("isPlaying", "暂停");
                    videoView.pause();
                    adapter.notifyDataSetChanged();
                    isOnError = false;
                }
                return true;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the player but leaves jo unchanged, so the row keeps its play label.
        if (hidden) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser) {
            // On becoming invisible, a playing stream is paused and the selection cleared, but
            // currentPosition is kept, so tapping the same row resumes it.
            if (videoView != null && videoView.isPlaying() && adapter != null) {
                videoView.pause();
                jo.put("catid", "catid");
                jo.put("isPlaying", "暂停");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the player and forgets the loaded row when the fragment is destroyed.
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        currentPosition = -1;
    }

    @Override
    public void refresh() {
        super.refresh();
        init();
    }


}
