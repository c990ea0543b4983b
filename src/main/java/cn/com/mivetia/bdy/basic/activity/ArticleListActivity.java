/*
 * Shows one channel's articles in a list, with pull-to-refresh for newer items and
 * scroll-triggered loading of older ones; the channel id comes from the intent's "data" extra.
 * onCreate starts the first page request before init wires the views. The response is delivered on
 * the main thread after onCreate returns, so it fills the same list the adapter was built on.
 * initChannelLoader serves both directions: a refresh sends maxtime and a next-page request sends
 * ordertime, and each response moves those cursors. isLoadingMore is set for each request and
 * cleared in onFinish, so the scroll listener cannot start a second page request while one is
 * pending.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ArticleAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.art.Channel;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    TextView title;
    ImageView back;
    ArticleAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Stays 0 when the launching intent carries no "data" extra; -1 selects the fixed recommended
     * title instead of a channel lookup.
     */
    private int channelid = 0;
    private boolean isLoadingMore = false;
    /**
     * Cursor for older pages: the last non-null ordertime of the latest page, or -1 before any
     * page has set it.
     */
    private long ordertime = -1;
    /**
     * Sent with each request and cleared after the first non-empty page; while true, that page
     * also seeds maxtime.
     */
    private boolean isfirst = true;
    /**
     * Largest ordertime seen so far from the first page or any refresh; it is the cursor a refresh
     * sends.
     */
    private long maxtime = -1;
    /**
     * The adapter is built on this list, so appendData and refreshData change what the list shows.
     */
    private List<Article> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this))
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        else StatusBarUtils.setWindowStatusBarColor(this);
        channelid = getIntent().getIntExtra("data", 0);
        initChannelLoader(false);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = findViewById(R.id.artlist);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back_btn);
        init();
    }

    void init() {
        // Reads the theme's themeColor for the refresh spinner, falling back to R.color.themeColor
        // when the theme does not set it.
        TypedArray typedArray = getTheme().obtainStyledAttributes(null,
                R.styleable.themeAttr, 0, 0);
        swipeRefreshLayout.setColorSchemeColors(typedArray.getColor(R.styleable.themeAttr_themeColor,
                getResources().getColor(R.color.themeColor)));
        swipeRefreshLayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleAdapter(mList, this, true);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // A limit of 0 keeps no spare views for these view types, so a view that scrolls off is
        // dropped and a new one is inflated; this only applies if the adapter uses these layout
        // ids as its view types.
        recycledViewPool.setMaxRecycledViews(R.layout.article_small_pic, 0);
        recycledViewPool.setMaxRecycledViews(R.layout.article_long_pic, 0);
        recycledViewPool.setMaxRecycledViews(R.layout.article_video, 0);
        recycledViewPool.setMaxRecycledViews(R.layout.article_three_pic, 0);
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(this));
        // Only registers the scroll listener; the first page was already requested in onCreate.
        loadingMore();
        if (channelid == -1) title.setText("推荐");
        else initLoader();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    void back() {
        finish();
    }

    private void loadingMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true whenever the list is not at its top, so with no
                // request pending any scroll state change away from the top asks for the next
                // older page.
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
        isLoadingMore = true;
        // Both cursors start at -1, so a refresh before any response, or the first page request,
        // sends -1.
        long ordertime1 = isRefesh ? maxtime : ordertime;
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ArticleService.class).arts(ordertime1, channelid, isfirst, isRefesh)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RetrofitObserver<Result<List<Article>>>(this) {

                    @Override
                    public void onFinish() {
                        // Shared end step for both directions: it stops a pull-to-refresh spinner
                        // and releases the scroll guard.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<List<Article>> result) {
                        // A non-200 code leaves the list and both cursors unchanged.
                        if (result.getCode() != 200) return;
                        List<Article> articles = result.getData();
                        // A refresh only raises maxtime and hands the articles to refreshData; it
                        // never changes ordertime or isfirst, and an empty refresh leaves the list
                        // as it is.
                        if (isRefesh) {
                            if (articles.size() > 0) {
                                for (Article a : articles)
                                    if (a.getOrdertime() != null)
                                        maxtime = a.getOrdertime() > maxtime ? a.getOrdertime() : maxtime;
                                mAdapter.refreshData(articles);
                            }
                            return;
                        }
                        if (articles.size() > 0) {
                            // Takes the last article that has an ordertime. For example,
                            // ordertimes [500, 400, null] give ordertime 400, and if every
                            // ordertime is null the cursor keeps its old value.
                            if (articles.get(articles.size() - 1).getOrdertime() == null) {
                                for (int i = articles.size() - 2; i >= 0; i--) {
                                    if (articles.get(i).getOrdertime() != null) {
                                        ordertime = articles.get(i).getOrdertime();
                                        break;
                                    }
                                }
                            } else ordertime = articles.get(articles.size() - 1).getOrdertime();
                            // Later pages hold older items, so only the first page can raise
                            // maxtime on this path.
                            if (isfirst)
                                for (Article a : articles)
                                    if (a.getOrdertime() != null)
                                        maxtime = a.getOrdertime() > maxtime ? a.getOrdertime() : maxtime;
                            isfirst = false;
                        }
                        // Runs for empty pages too, and whatever appendData does with an empty
                        // list happens here.
                        mAdapter.appendData(articles);
                    }
                });

    }

    private void initLoader() {
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ArticleService.class).channel(channelid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RetrofitObserver<Result<Channel>>(this) {

                    @Override
                    public void onFinish() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Also clears the page-request guard, even though this request is only for
                        // the channel title.
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<Channel> result) {
                        // A non-200 code or a null channel leaves the title from the layout in
                        // place.
                        if (result.getCode() != 200) return;
                        Channel channel = result.getData();
                        if (null != channel)
                            title.setText(channel.getName());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The spinner shown by the pull is stopped in initChannelLoader's onFinish.
        initChannelLoader(true);
    }
}
