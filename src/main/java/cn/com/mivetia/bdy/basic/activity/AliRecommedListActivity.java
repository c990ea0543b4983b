/*
 * Shows a pull-to-refresh, endlessly scrolling list of recommended items fetched page by page from
 * ArticleService.aliRecommend. The first page is requested in onCreate, later pages when the user
 * scrolls, and a swipe refresh restarts from page one and replaces the list. Every request goes
 * through initCommendLoader, which runs on the io scheduler, delivers on the main thread and feeds
 * the adapter built over mList. The page counter and loading flag are shared by all three
 * triggers, and the scroll path checks the flag to avoid starting a second request while one is
 * pending.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.AliRecommendAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.AliItem;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//全部推荐
public class AliRecommedListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    AliRecommendAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    TextView title;
    ImageView back;

    /**
     * Set at the start of each request and cleared in onFinish; only the scroll listener reads it,
     * so a pull-to-refresh does not wait for a pending load.
     */
    private boolean isLoadingMore=false;
    private long ordertime=-1;
    private boolean isfirst=true;
    private long maxtime=-1;
    private List<AliItem> mList=new ArrayList<>();

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page and is reset to
     * 1 by onRefresh. With size 15, the first load asks for page 1 and moves the counter to 2.
     */
    int page=1;
    int size=15;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            //设置状态栏主题颜色
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else{
            //设置状态栏颜色
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        // Called before the views and adapter exist: the result is observed on the main thread, so
        // it cannot arrive until onCreate has returned and init has built the adapter.
        initCommendLoader(false);
        swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
        mRecyclerView=findViewById(R.id.artlist);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back_btn);

        init();
    }
    void init(){
        TypedArray typedArray = getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        // The spinner color comes from the theme's themeColor attribute, falling back to the
        // themeColor color resource when the theme does not define it.
        swipeRefreshLayout.setColorSchemeColors(typedArray.getColor(R.styleable.themeAttr_themeColor,getResources().getColor(R.color.themeColor)));
        swipeRefreshLayout.setOnRefreshListener(this);
        mLayoutManager=new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new AliRecommendAdapter(mList,this,true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll state change, not just at the bottom: whenever no load is
                // pending and the list is scrolled away from the top, the next page is appended.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) {
                    initCommendLoader(false);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
    void back(){
        finish();
    }

    private void initCommendLoader(boolean isRefresh){
        isLoadingMore=true;
        User user = TokenUtil.getUser(this);
        // A null user sends a null id, so recommendations are requested without a user.
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ArticleService.class).aliRecommend(user==null?null:user.getId(),page,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<AliItem>>>(this) {
                    @Override
                    public void onFinish() {
                        isLoadingMore=false;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Result<List<AliItem>> result) {
                        // Any code other than 200 leaves both the list and the page counter
                        // untouched.
                        if(result.getCode()!=200){
                            return;
                        }
                        List<AliItem> list=result.getData();
                        if(isRefresh){
                            mAdapter.refreshAll(list);
                        }else{
                            mAdapter.appendData(list);
                        }
                        // An empty page keeps the counter unchanged, so the next scroll asks for
                        // the same page again instead of skipping past the end.
                        if(list.size()>0){
                            page++;
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the reply replaces the list with page 1; on a non-empty reply
        // page becomes 2 and scrolling continues from there.
        page=1;
        initCommendLoader(true);
    }
}
