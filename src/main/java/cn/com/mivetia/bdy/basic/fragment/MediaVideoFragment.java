/*
 * Shows a paged list of video articles for one media source and lets each item be shared or
 * collected. onActivityCreated reads mediaId, sets up the adapter and scroll listener in init,
 * then fetches the first page. Later pages load from the scroll listener, and the listener and the
 * request callbacks share isLoadingMore and current. The adapter's more button opens a share popup
 * whose data sits in the share fields until the next popup opens. Its fullscreen callback hands
 * playback to FullscreenActivity, and that activity's result resumes inline playback at the
 * returned position and time.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.FullscreenActivity;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.adapter.VideoListAdapter;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment - 视频
 */

public class MediaVideoFragment extends BaseFragment{
    /**
     * Bound in onCreateView; init and the loader assume it is set.
     */
    RecyclerView mVideoList;

    /**
     * Taken from the "mediaId" argument and sent unchanged in every page request; it stays null
     * when the fragment has no arguments.
     */
    String mediaId;
    /**
     * Next page number to request, starting at 1. It moves forward only after a non-empty page, so
     * an empty response makes the next load ask for the same page again.
     */
    private int current=1;

    /**
     * True from the start of a page request until its onFinish runs; the scroll listener starts no
     * load while it is set.
     */
    private boolean isLoadingMore=false;

    /**
     * Backing list given to the adapter; new pages reach it through the adapter's appendData.
     */
    private ArrayList<Article> mList=new ArrayList<>();
    private VideoListAdapter mAdaper;

    //分享
    private WXShare wxShare;
    private SharePopupWindow pop;
    /**
     * These share fields are filled by share() for the article whose popup is open and read by the
     * popup's click handler; each share() call overwrites them.
     */
    private String shareurl;
    private String shareTitle;
    private String shareDescribe;
    private String sharePhoto;
    /**
     * Collected state captured when the popup opens. It decides whether the collect entry sends
     * collect or cancel, and it is refreshed only by the next share() call, not when those
     * requests succeed.
     */
    private boolean collected=false;
    private int collectDrawable=R.mipmap.share_icon_collect_nor;

    public MediaVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_media_video, container, false);
        mVideoList=view.findViewById(R.id.videolist);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null) {
            mediaId=bundle.getString("mediaId");
        }
        // init must run before initLoader because the load callback appends to the adapter that
        // init creates, and mediaId is read first so that the first request carries it.
        init();
        initLoader();
        wxShare=new WXShare(getActivity());
    }

    void init() {
        mVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdaper=new VideoListAdapter(mList, getActivity());
        mVideoList.setAdapter(mAdaper);
        // Each item's more button opens the share popup for the article at that adapter position.
        mAdaper.setMoreClickListener(new VideoListAdapter.MoreClickListener() {
            @Override
            public void onClick(int index) {
                Article item = mAdaper.getItem(index);
                share(item);
            }
        });
        // On a switch to fullscreen, the url, play time and position go to FullscreenActivity
        // under request code 276; onActivityResult uses what comes back to resume playback here.
        mAdaper.setScreenModeListener(new VideoListAdapter.ScreenModeListener() {
            @Override
            public void onChange(String url, int playtime, int position) {
                Intent intent=new Intent(getActivity(), FullscreenActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("playtime", playtime);
                intent.putExtra("position", position);
                startActivityForResult(intent, 276);
            }
        });
        loadingMore();
    }

    private void loadingMore() {
        mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starts a load on any scroll-state change while no load is pending and the list
                // can still scroll up, that is, whenever it is not at its very top.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) {
                    initLoader();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initLoader() {
        // Set before the request goes out so that scroll events during the request start no second
        // load.
        isLoadingMore=true;
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstance(getActivity());
        Retrofit retrofit = retrofitFactory.getRetrofit(false, false);
        MediaService mediaService = retrofit.create(MediaService.class);
        // Requests page current of this media's articles with 2 and 10 as the remaining arguments.
        // The call runs on the IO scheduler and its callbacks run on the main thread, so the
        // fields and the adapter are only touched from the main thread.
        mediaService.arts(mediaId,2,current,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<Article>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        isLoadingMore=false;
                    }

                    @Override
                    public void onSuccess(Result<PageItem<Article>> result) {
                        // Any code other than 200 drops the response and leaves current and the
                        // list unchanged.
                        if (result.getCode()!=200) {
                            return;
                        }
                        List<Article> list = result.getData().getRecords();
                        // Example: with current at 3, a page of 10 moves it to 4; an empty page
                        // keeps it at 3.
                        if (list.size()>0) {
                            current++;
                        }
                        mAdaper.appendData(list);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // onPause, onDetach and onDestroy all call stopAll, so video stops as soon as the fragment
        // leaves the foreground and again on teardown.
        mAdaper.stopAll();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mAdaper.stopAll();
        super.onDetach();
    }

    @Override
    public void onPause() {
        mAdaper.stopAll();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 273 updates a single item; a missing extra (default -1) or a position past
        // the adapter's end is ignored.
        if (requestCode==273) {
            int position = data.getIntExtra("position", -1);
            if (position<0 || position>=mAdaper.getItemCount()) {
                return;
            }
            mAdaper.updateItem(position);

        } else if (requestCode==276) {
            // Result from the fullscreen activity started in init; missing extras default to
            // position -1 and playtime 0.
            int position = data.getIntExtra("position", -1);
            int playtime = data.getIntExtra("playtime", 0);
            mAdaper.playPosition(position, playtime);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享
     */
    private void share(final Article article) {
        collected=article.isCollected();
        if (collected) {
            collectDrawable=R.mipmap.share_icon_collect_sel;
        } else {
            collectDrawable=R.mipmap.share_icon_collect_nor;
        }

        // The link is built from one of two page templates, chosen by whether the article URL
        // starts with an iframe tag, with the article id and divcol appended as query parameters.
        if (article.getUrl().startsWith("<iframe")) {
            shareurl= "https://share.example/NRpaisss/NRfx_pl.html?id="+article.getId()+"&divcol="+article.getDivcol();
        } else {
            shareurl= "https://share.example/NRpaisss/plwfx_yhf.html?id="+article.getId()+"&divcol="+article.getDivcol();
        }

        shareDescribe=article.getSummary();
        shareTitle=article.getTitle();
        // Summaries longer than 21 characters are cut to their first 20 plus an ellipsis, so a
        // 30-character summary becomes 20 characters and "…", while one of exactly 21 is kept
        // whole.
        if (shareDescribe!=null && shareDescribe.length()>21) {
            shareDescribe=shareDescribe.substring(0,20)+"…";
        }
        // Covers is a comma-separated list and only its first entry is used, so "a.jpg,b.jpg"
        // gives "a.jpg"; when covers is null, sharePhoto keeps its value from the previous share.
        if (article.getCovers()!=null) {
            sharePhoto=article.getCovers().split(",")[0];
        }
        List<ShareItem> items=new ArrayList<>();
        // Popup entries in display order, each with an icon, a label and a numeric code.
        items.add(new ShareItem(R.mipmap.share_icon_pengyouquan,"朋友圈",2));
        items.add(new ShareItem(R.mipmap.share_icon_wechat,"微信",1));
        items.add(new ShareItem(collectDrawable,"收藏",3));
        items.add(new ShareItem(R.mipmap.share_icon_copy,"复制",5));

        // Dims the whole window to 60% opacity while the popup is shown; the dismiss listener
        // below restores full opacity.
        WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
        params.alpha=0.6f;
        getActivity().getWindow().setAttributes(params);

        pop = new SharePopupWindow(getActivity(),items);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
                params.alpha=1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int index) {
                // Cases 1 and 2 pass 0 and 1 as the second argument to WXShare.shareUrl. Case 3
                // sends collect or cancel according to the flag captured when the popup opened.
                // Case 5 shows a toast only if the copy reports success. Every click, matched or
                // not, closes the popup.
                switch (index) {
                    case 1:
                        wxShare.shareUrl(getActivity(), 0,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(getActivity(), 1,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 3:
                        //收藏
                        if (collected) {
                            cancelCollect(article);
                        } else {
                            requestCollect(article);
                        }
                        break;
                    case 5:
                        if (TextUtil.copy(shareurl,getActivity())) {
                            ToastUtil.show("复制成功");
                        }

                        break;
                }
                pop.dismiss();
            }
        });

    }

    /**
     * On code 200 this only sets the article's collected flag, which the next share() reads.
     */
    private void requestCollect(final Article article) {
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstance(getActivity());
        Retrofit retrofit = retrofitFactory.getRetrofit(false, false);
        cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService activeInfoService = retrofit.create(cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService.class);
        activeInfoService.collect(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onSuccess(Result result) {
                        // A 401 code schedules the same request again after 2000 ms on a Handler
                        // tied to the main thread, where this callback runs, and this repeats for
                        // as long as the server answers 401.
                        if (result.getCode()==401) {
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestCollect(article);
                                }
                            },2000);
                            return;
                        }
                        if (result.getCode()!=200) {
                            return;
                        }
                        article.setCollected(true);
                    }

                    // Other errors and network errors are ignored, leaving the article's flag as
                    // it was.
                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onNetError() {

                    }


                });
    }

    /**
     * Works like requestCollect but calls collectCancel, with the same 401 retry after 2000 ms; on
     * code 200 the article is marked as not collected.
     */
    private void cancelCollect(final Article article) {
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstance(getActivity());
        Retrofit retrofit = retrofitFactory.getRetrofit(false, false);
        cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService activeInfoService = retrofit.create(cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService.class);
        activeInfoService.collectCancel(article.getId(), article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(getActivity()) {
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onSuccess(Result result) {
                        if (result.getCode()==401) {
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelCollect(article);
                                }
                            },2000);
                            return;
                        }
                        if (result.getCode()!=200) {
                            return;
                        }
                        article.setCollected(false);
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onNetError() {

                    }

                });
    }
}
