/*
 * Shows a channel's articles with pull-to-refresh and paging on scroll, keyed by an ordering time
 * rather than a page number. The channel comes from the arguments, and the "ids" integer in a JSON
 * config overrides it when present. initChannelLoader handles both directions. A load-more request
 * sends ordertime, the time of the last dated item received, and appends the results. A refresh
 * sends maxtime, the highest time seen, and replaces the data. isLoadingMore stops the scroll
 * listener from starting a second request while one is running.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ArticleAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView mRecyclerView;
    int id;
    /**
     * Stays 0 if neither the arguments nor the config give a channel, because Bundle.getInt
     * returns 0 for a missing key.
     */
    int channelid=0;
    private boolean isLoadingMore=false;
    /**
     * -1 means no position yet. After each non-empty load-more it holds the ordertime of the last
     * item that has one, and it is the cursor for the next page.
     */
    private long ordertime=-1;
    /**
     * Sent with every request; it stays true until the first non-empty load-more result, so an
     * empty first response leaves it true.
     */
    private boolean isfirst=true;
    /**
     * Starts at -1. It is raised by the first non-empty page and by every non-empty refresh, and
     * refresh requests send it in place of ordertime.
     */
    private long maxtime=-1;
    SwipeRefreshLayout swipeRefreshLayout;
    ArticleAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Article> mList = new ArrayList<>();
    String config;
    RelativeLayout mLoading;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.artlist);
        mLoading=(RelativeLayout)view.findViewById(R.id.loading);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            config=bundle.getString("config");
            id = bundle.getInt("id");
            channelid=bundle.getInt("channelid");
        }
        // The config wins over the channelid argument. If parsing fails or "ids" is missing, the
        // exception is thrown before the assignment, so channelid keeps the argument value and the
        // error is only printed.
        if (config!=null){
            try {
                JSONObject jsonObject=new JSONObject(config);
                channelid=jsonObject.getInt("ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The first load is a load-more request with ordertime -1 and isfirst true.
        init();
        initChannelLoader(false);
    }
    void init(){
        // Reads themeColor from the current theme, falling back to the themeColor resource, and
        // uses it to color the refresh spinner.
        TypedArray themeArray = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.themeAttr,0, 0);
        swipeRefreshLayout.setColorSchemeColors(themeArray.getColor(R.styleable.themeAttr_themeColor,getActivity().getResources().getColor(R.color.themeColor)));
        swipeRefreshLayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleAdapter(mList,getActivity(),true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(getActivity()));
        loadingMore();
    }
    private void loadingMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true whenever the list is scrolled away from the top.
                // So any scroll state change below the top starts a load-more when none is
                // running, not only a change at the bottom.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) {
                    initChannelLoader(false);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    private void initChannelLoader(boolean isRefesh) {
        // Set before the request is built so the scroll listener ignores state changes until
        // onFinish clears the flag.
        isLoadingMore=true;
        long time=ordertime;
        // Example: after a first page whose last item has ordertime 500 and whose highest time is
        // 900, load-more sends 500 and refresh sends 900.
        if (isRefesh){
            time=maxtime;
        }
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false).create(ArticleService.class).arts(time,channelid,isfirst,isRefesh).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<Article>>>(getActivity()) {
            @Override
            public void onSuccess(Result<List<Article>> result) {
                if (result.getCode() != 200) {
                    return;
                }
                List<Article> list = result.getData();
                if (!isRefesh) {
                    if (list.size() > 0) {
                        // Items may lack an ordertime. If the last one does, the cursor falls back
                        // to the nearest earlier item that has one; for example, times 900, 700,
                        // null give 700. If no item has a time, ordertime stays unchanged.
                        if (list.get(list.size() - 1).getOrdertime() == null) {
                            for (int i = list.size() - 2; i >= 0; i--) {
                                if (list.get(i).getOrdertime() != null) {
                                    ordertime = list.get(i).getOrdertime();
                                    break;
                                }
                            }
                        } else {
                            ordertime = list.get(list.size() - 1).getOrdertime();
                        }
                        // Only the first non-empty page seeds maxtime; later load-more pages leave
                        // it as it is.
                        if (isfirst) {
                            for (Article article : list) {
                                if (article.getOrdertime() != null)
                                    maxtime = article.getOrdertime() > maxtime ? article.getOrdertime() : maxtime;//初次加载取最大值
                            }
                        }
                        isfirst=false;
                    }
                    mAdapter.appendData(list);
                }else{
                    // An empty refresh keeps the current items and maxtime. A non-empty one
                    // replaces the adapter data and raises maxtime but leaves ordertime untouched,
                    // so the next load-more continues from the old cursor.
                    if (list.size()>0){
                        for (Article article : list) {
                            if (article.getOrdertime() != null)
                                maxtime = article.getOrdertime() > maxtime ? article.getOrdertime() : maxtime;
                        }
                        mAdapter.refreshData(list);
                    }
                }
            }
            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner if this request came from a swipe.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Reopens the scroll trigger for the next load-more.
                isLoadingMore=false;
                mLoading.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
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
        // A pull-to-refresh sends maxtime instead of ordertime and replaces the list rather than
        // appending to it.
        initChannelLoader(true);
    }
}
