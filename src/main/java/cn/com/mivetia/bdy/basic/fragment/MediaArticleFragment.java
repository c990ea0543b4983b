/*
 * Shows an endlessly paged list of one media source's articles, where mediaId comes from the
 * fragment arguments. The first page is requested before the adapter exists, and results are
 * appended on the main thread. A scroll listener then asks for further pages. The isLoadingMore
 * flag keeps only one request in flight at a time, and current tracks the next page.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ArticleAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体固定列表页，文章列表
 */

public class MediaArticleFragment extends BaseFragment{
    String mediaId;

    /**
     * Page number sent with the next request; it advances only after a non-empty page.
     */
    private int current = 1;
    /**
     * Set true when a request starts and cleared in onFinish, so scroll events during a load do
     * not start a second request.
     */
    private boolean isLoadingMore = false;
    private LinearLayoutManager mLayoutManager;
    private List<Article> mList=new ArrayList<>();
    RecyclerView mRecyclerView;
    ArticleAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_article, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.artlist);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b= getArguments();
        if(b!=null){
            mediaId = b.getString("mediaId");
        }

        // The request is issued before init creates mAdapter; its result is delivered through the
        // main-thread scheduler after this method returns, by which time the adapter exists.
        initChannelLoader();

        init();
    }

    void init(){
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given mList itself, and appendData adds later pages to it.
        mAdapter = new ArticleAdapter(mList,getActivity(),true);
        // A max of 0 for each of the four article layouts keeps no views of those types for reuse.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(R.layout.article_small_pic,0);
        pool.setMaxRecycledViews(R.layout.article_long_pic,0);
        pool.setMaxRecycledViews(R.layout.article_video,0);
        pool.setMaxRecycledViews(R.layout.article_three_pic,0);
        mRecyclerView.setRecycledViewPool(pool);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(getActivity()));

        loadingMore();
    }

    /**
     * 监听RecyclerView的滚动事件
     * canScrollVertically()判断是否还可以滑动
     * 此时可以执行更新数据的操作
     */
    private void loadingMore(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 不断得加载，不能上滑的时候不加载
                if(!isLoadingMore && recyclerView.canScrollVertically(-1)){
                    initChannelLoader();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initChannelLoader(){
        // Raised before subscribing so that a scroll event arriving before the response is
        // ignored.
        isLoadingMore = true;
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(MediaService.class).arts(mediaId,1,current,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<Article>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<PageItem<Article>> pageItemResult) {
                        if(pageItemResult.getCode()==200){
                            List<Article> articles = pageItemResult.getData().getRecords();
                            // An empty page leaves current unchanged, so the next load asks for
                            // the same page again. Only non-empty pages advance, for example from
                            // page 2 to page 3.
                            if(articles.size()>0) current++;
                            mAdapter.appendData(articles);
                        }
                    }

                    @Override
                    public void onFinish() {
                        isLoadingMore = false;
                    }
                });
    }
}
