/*
 * Shows a paged, pull-to-refresh list of video articles for one channel and offers a share sheet
 * for each item. onActivityCreated reads the channel id from the "config" JSON argument, then init
 * wires the adapter, the scroll listener and WeChat sharing before initLoader fetches the first
 * page. initLoader handles both paging (cursor ordertime) and pull-to-refresh (cursor maxtime).
 * Both cursors are advanced from the ordertime values of the returned articles. Playback state
 * lives in the adapter. Scrolling and the lifecycle callbacks stop it, and fullscreen playback
 * round-trips through FullscreenActivity under request code 276.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.FullscreenActivity;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.adapter.VideoListAdapter;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView mVideoList;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout mLoading;

    private int current = 1;

    private VideoListAdapter mAdaper;


    /**
     * Set to true when initLoader starts a request and back to false in onFinish; the scroll
     * listener checks it so it does not start a second page load while one is running.
     */
    private boolean isLoadingMore = false;

    private ArrayList<Article> mList = new ArrayList<>();
    private int channelid = 0;
    private long ordertime = -1;//加载更多时下一次加载数据的起始顺序码

    /**
     * Sent to the server with every request. It stays true until the first non-empty page arrives,
     * and that page also seeds maxtime.
     */
    private boolean isfirst = true;
    private long maxtime = -1;//最大的顺序码，下拉刷新时使用
    private LinearLayoutManager layoutManager;
    // 分享popuwindow
    private SharePopupWindow pop;
    // 微信
    private WXShare wxShare;
    // 分享链接
    private String shareTitle, shareDescribe, sharePhoto, shareurl;
    // 收藏
    private boolean collected = false;
    /**
     * Icon for the collect entry of the share sheet, chosen again on every share() call from the
     * article's collected flag.
     */
    private int collectDrawable = R.mipmap.share_icon_collect_nor;

    String config;
    int id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_video, container, false);

        mVideoList = v.findViewById(R.id.videolist);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        mLoading = v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            config = bundle.getString("config");
            id = bundle.getInt("id");
        }
        try {
            // If config lacks "ids" or is not valid JSON, the JSONException is only printed and
            // channelid keeps its default 0.
            channelid = new JSONObject(config).getInt("ids");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // init must run before initLoader, because the load callbacks use mAdaper,
        // swipeRefreshLayout and mLoading, which init and onCreateView set up.
        init();
        initLoader(false);
    }

    void init(){
        layoutManager = new LinearLayoutManager(getActivity());
        //主题颜色
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0,
                0);
        int themeColor = typedArray.getColor(R.styleable.themeAttr_themeColor,
                getActivity().getResources().getColor(R.color.themeColor));
        swipeRefreshLayout.setColorSchemeColors(themeColor);
        swipeRefreshLayout.setOnRefreshListener(this);
        mVideoList.setLayoutManager(layoutManager);

        mAdaper = new VideoListAdapter(mList, getActivity());
        mVideoList.setAdapter(mAdaper);
        mAdaper.setMoreClickListener(new VideoListAdapter.MoreClickListener() {
            @Override
            public void onClick(int position) {
                Article article = mAdaper.getItem(position);
                share(article);
            }
        });
        mAdaper.setScreenModeListener(new VideoListAdapter.ScreenModeListener() {
            @Override
            public void onChange(String url, int playtime, int position) {
                Intent intent = new Intent(getActivity(), FullscreenActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("playtime", playtime);
                intent.putExtra("position", position);
                // Request code 276 is matched in onActivityResult, which resumes inline playback
                // at the position and playtime the fullscreen screen returns.
                startActivityForResult(intent, 276);
            }
        });

        // Only registers the scroll listener; the first page itself is loaded by initLoader(false)
        // in onActivityCreated.
        loadingMore();
        // 微信
        wxShare = new WXShare(getActivity());
    }

    private void share(Article article) {
        // The collected flag is captured here and decides later, in the item click handler,
        // whether the collect entry cancels or requests collection.
        collected = article.isCollected();
        // 判断是否收藏，更改图标
        if (collected) {
            collectDrawable = R.mipmap.share_icon_collect_sel;
        } else {
            collectDrawable = R.mipmap.share_icon_collect_nor;
        }
        String url = article.getUrl();
        // Articles whose url holds iframe markup get a different share page; both pages carry the
        // article id and divcol as query parameters.
        if (url.startsWith("<iframe")) {
            shareurl = "https://share.example/NRpaisss/NRfx_pl.html?id=" +article.getId()+"&divcol="+article.getDivcol();

        } else {
            shareurl = "https://share.example/NRpaisss/plwfx_yhf.html?id="+article.getId()+"&divcol="+article.getDivcol();

        }
        shareDescribe = article.getSummary();
        shareTitle = article.getTitle();
        // Summaries longer than 21 characters become their first 20 characters plus an ellipsis,
        // e.g. a 25-character summary gives 20 characters and "…"; one of exactly 21 is kept
        // whole.
        if (shareDescribe != null && shareDescribe.length() > 21) {
            shareDescribe = shareDescribe.substring(0, 20) + "…";
        }
        if (article.getCovers() != null){
            // covers is a comma-separated list; only the first entry is used as the share image.
            sharePhoto = article.getCovers().split(",")[0];
        }
        // The third ShareItem argument is an item code; the click switch below handles the values
        // 1, 2, 3 and 5, which match these codes.
        List<ShareItem> list = new ArrayList<>();
        list.add(new ShareItem(R.mipmap.share_icon_pengyouquan, "朋友圈",
                2));
        list.add(new ShareItem(R.mipmap.share_icon_wechat, "微信",
                1));
        list.add(new ShareItem(collectDrawable, "收藏",
                3));
        list.add(new ShareItem(R.mipmap.share_icon_copy, "复制",
                5));
        // 设置页面不透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The window is dimmed while the sheet is open; the dismiss listener below sets alpha back
        // to 1.0.
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        pop = new SharePopupWindow(getActivity(), list);
        // 点击外部消失
        pop.setOutsideTouchable(true);
        // 显示在窗口底部
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复屏幕背景不透明度
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int pos) {
                switch (pos) {
                    case 1:
                        // 发送微信好友
                        wxShare.shareUrl(getActivity(), 0,
                                shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 2:
                        // 发送朋友圈
                        wxShare.shareUrl(getActivity(), 1,
                                shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 3:
                        // Uses the flag captured when the sheet opened, not a fresh read of the
                        // article.
                        if (collected) {
                            cancelCollect(article);
                        } else {
                            requestCollect(article);
                        }
                        break;
                    case 5:
                        if (TextUtil.copy(shareurl, getActivity())) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                }
                // Runs for every click, including codes the switch does not handle, and triggers
                // the dismiss listener that restores the window alpha.
                pop.dismiss();
            }
        });
    }

    private void loadingMore() {
        mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(-1) is true whenever the list is away from the top. Any
                // scroll state change in that position therefore starts the next page, unless a
                // load is already running.
                boolean canScrollUp = recyclerView.canScrollVertically(-1);
                if (!isLoadingMore && canScrollUp == true) {
                    initLoader(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative playing position is skipped. Otherwise, if item 3 is playing while
                // items 5 to 8 are visible, 3 lies outside the range and all playback stops.
                int pos = mAdaper.getPlayingPosition();
                if (pos >= 0) {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (pos < firstVisible || pos > lastVisible) {
                        mAdaper.stopAll();
                    }
                }
            }

        });
    }

    private void initLoader(boolean isDraw) {
        // Cleared only in onFinish, so the scroll listener stays blocked until the request ends.
        isLoadingMore = true;
        // Refresh asks for items from the newest known ordertime (maxtime); paging continues from
        // the cursor of the last page (ordertime). Both start at -1.
        long times = isDraw ? maxtime : ordertime;

        RetrofitFactory.getInstance(getActivity()).getRetrofit(false, false)
                .create(ArticleService.class)
                .arts(times, channelid, isfirst, isDraw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Article>> result) {
                        // Results with any code other than 200 leave the list and both cursors
                        // unchanged.
                        if (result.getCode() != 200) {
                            return;
                        }

                        List<Article> arts_list = result.getData();

                        // Refresh path: maxtime rises to the largest non-null ordertime in the
                        // batch, and the batch goes to refreshData. An empty batch leaves the list
                        // and maxtime as they are.
                        if (isDraw == true) {

                            if (arts_list.size() > 0) {
                                int i;
                                for (i = 0; i < arts_list.size(); i++) {

                                    if (arts_list.get(i).getOrdertime() != null)
                                        maxtime = arts_list.get(i).getOrdertime() > maxtime ? arts_list.get(i).getOrdertime() : maxtime;

                                }
                                mAdaper.refreshData(arts_list);
                            }
                        } else {

                            //有返回数据则设置ordertime（有可能最后一项没有ordertime）
                            if (arts_list.size() > 0) {
                                // Paging cursor: take the last item's ordertime or, if that is
                                // null, the nearest earlier non-null one. For ordertimes [90, 80,
                                // null], ordertime becomes 80. If every value is null, ordertime
                                // keeps its old value.
                                int i = arts_list.size() - 1;
                                if (arts_list.get(i).getOrdertime() == null) {
                                    for (i = arts_list.size() - 2; i >= 0; i--) {
                                        if (arts_list.get(i).getOrdertime() != null) {
                                            ordertime = arts_list.get(i).getOrdertime();
                                            break;
                                        }
                                    }
                                } else {
                                    ordertime = arts_list.get(arts_list.size() - 1).getOrdertime();
                                }

                                // Only the first page seeds maxtime, so a later refresh starts
                                // from the newest item seen. For [90, 80, null] and maxtime -1,
                                // maxtime becomes 90.
                                if (isfirst) {

                                    for (i = 0; i < arts_list.size(); i++) {

                                        if (arts_list.get(i).getOrdertime() != null)
                                            maxtime = arts_list.get(i).getOrdertime() > maxtime ? arts_list.get(i).getOrdertime() : maxtime;

                                    }


                                }
                                // An empty first page skips this, so isfirst stays true and the
                                // next request still reports a first load.
                                isfirst = false;
                            }

                            // Called even for an empty batch.
                            mAdaper.appendData(arts_list);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the refresh spinner and releases the paging guard, then fades the
                        // loading overlay over 500 ms and removes it from layout when the fade
                        // ends.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isLoadingMore = false;
                        mLoading.animate()
                                .alpha(0)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mLoading.setVisibility(View.GONE);
                                    }
                                });
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Does not check isLoadingMore, so a refresh can run alongside a page load and both write
        // isLoadingMore.
        initLoader(true);
    }

    @Override
    public void onDestroy() {
        if (mAdaper != null) {
            // Here playback resources are released, whereas onPause, onStop and onDetach only stop
            // playback.
            mAdaper.releaseAll();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (mAdaper != null) {
            mAdaper.stopAll();
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        //在不可见时停止播放
        if (mAdaper != null) {
            mAdaper.stopAll();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        //在不可见时停止播放
        if (mAdaper != null) {
            mAdaper.stopAll();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 273 refreshes a single item, and only when the returned position lies inside the
        // adapter's range; -1 or an out-of-range value is ignored.
        if (requestCode == 273) {
            int position = data.getIntExtra("position", -1);
            if (position < 0 || position >= mAdaper.getItemCount()) {
                return;
            }
            mAdaper.updateItem(position);
        } else if (requestCode == 276) {
            int position = data.getIntExtra("position", -1);
            // Code 276 comes back from FullscreenActivity; playtime defaults to 0 and the position
            // to -1 when the extras are missing.
            int playtime = data.getIntExtra("playtime", 0);
            mAdaper.playPosition(position, playtime);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求收藏
     *
     * @param article
     */
    private void requestCollect(final Article article) {
        RetrofitFactory
                .getInstance(getActivity())
                .getRetrofit(false,false)
                .create(ActiveInfoService.class)
                .collect(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onSuccess(Result result) {
                        // A 401 answer schedules the same request again after 2 seconds, as long
                        // as the fragment is still added. It keeps retrying every 2 seconds for as
                        // long as the server answers 401.
                        if (result.getCode()==401){
                            //需要登录后，执行请求
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) requestCollect(article);
                                }
                            }, 2000);
                            return;
                        }

                        if (result.getCode() != 200) {
                            return;
                        }
                        // Marks the same Article object held by the adapter, so the next share()
                        // on it shows the selected collect icon and offers cancel instead.
                        article.setCollected(true);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onOtherError() {
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param article
     */
    private void cancelCollect(final Article article) {
        RetrofitFactory
                .getInstance(getActivity())
                .getRetrofit(false,false)
                .create(ActiveInfoService.class)
                .collectCancel(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onSuccess(Result result) {
                        // Same 2-second retry on 401 as in requestCollect, again only while the
                        // fragment is added.
                        if (result.getCode()==401){
                            //需要登录后，执行请求
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) cancelCollect(article);
                                }
                            }, 2000);
                            return;
                        }

                        if (result.getCode() != 200) {

                            return;
                        }

                        // Clears the flag so the next share() on this article shows the normal
                        // icon and offers collect again.
                        article.setCollected(false);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onOtherError() {
                    }
                });
    }
}
