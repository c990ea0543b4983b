/*
 * Shows the user's collected articles as a pull-to-refresh list loaded 10 at a time. init colours
 * the refresh spinner from the theme, sets up the adapter and scroll listener, and requests the
 * first page. A pull calls onRefresh, which reloads from page 1 and replaces the list, while
 * scrolling appends the next page. The page and isLoadingMore fields are shared between these
 * entry points and the request callbacks, which run on the main thread.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ArticleAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.history.HistoryService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    ArticleAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private boolean isLoadingMore =false;
    /**
     * Next page to request; a refresh resets it to 1 and it moves forward only after a non-empty
     * page.
     */
    private int page = 1;
    private int size = 10;

    private List<Article> mList=new ArrayList<>();

    public MyCollectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collection, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.artlist);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    void init() {
        // The spinner colour comes from the theme's themeColor attribute, falling back to the
        // themeColor colour resource when the theme does not set it.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        int themeColor = typedArray.getColor(R.styleable.themeAttr_themeColor, getActivity().getResources().getColor(R.color.themeColor));
        swipeRefreshLayout.setColorSchemeColors(themeColor);

        swipeRefreshLayout.setOnRefreshListener(this);

        mLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new ArticleAdapter(mList, getActivity(),false);
        RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
        // With zero recycled views kept for these view types, holders of those types are created
        // new each time rather than reused.
        recycledPool.setMaxRecycledViews(R.layout.article_small_pic,0);//类型区分 相同布局
        recycledPool.setMaxRecycledViews(R.layout.article_long_pic,0);//类型区分 相同布局
        recycledPool.setMaxRecycledViews(R.layout.article_video,0);//类型区分 相同布局
        recycledPool.setMaxRecycledViews(R.layout.article_three_pic,0);//类型区分 相同布局
        mRecyclerView.setRecycledViewPool(recycledPool);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(getActivity()));
        loadingMore();
        // The first page is loaded as an append into the still-empty list.
        initChannelLoader(false);
    }
    /**
     * 加载更多
     */
    private void loadingMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads on any scroll-state change while no load is pending and the list is not at
                // its top.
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

    /**
     * isLoadingMore is checked only by the scroll listener, not here, so onRefresh always sends a
     * request.
     */
    private void initChannelLoader(final boolean isRefesh) {
        isLoadingMore =true;
        if (isRefesh) {
            page = 1;
        }
        RetrofitFactory retrofitFactory = RetrofitFactory.getInstance(getActivity());
        Retrofit retrofit = retrofitFactory.getRetrofit(false, false);
        HistoryService historyService = retrofit.create(HistoryService.class);
        historyService.collects(page,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<Article>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        // Stops the pull-to-refresh spinner when any request ends, whichever path
                        // started it.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isLoadingMore =false;
                    }

                    @Override
                    public void onSuccess(Result<PageItem<Article>> result) {
                        // A 401 code repeats the same call, with the same refresh flag, after 2000
                        // ms on the main thread.
                        if (result.getCode()==401) {
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initChannelLoader(isRefesh);
                                }
                            },2000);
                            return;
                        }
                        if (result.getCode()!=200) {
                            return;
                        }
                        List<Article> list = result.getData().getRecords();
                        // A refresh replaces the adapter's contents and an append adds to them,
                        // and in both cases page moves forward only on a non-empty result. For
                        // example, a refresh that returns 10 items leaves page at 2, and an empty
                        // one leaves it at 1.
                        if (isRefesh) {
                            mAdapter.refreshAll(list);
                            if (list.size()>0) {
                                page++;
                            }

                        } else {
                            mAdapter.appendData(list);
                            if (list.size()>0) {
                                page++;
                            }
                        }

                    }
                });
    }

    /**
     * Called by SwipeRefreshLayout when the user pulls; reloads from page 1.
     */
    @Override
    public void onRefresh() {
        initChannelLoader(true);
    }
}
