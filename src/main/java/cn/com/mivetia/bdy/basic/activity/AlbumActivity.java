/*
 * Shows one album passed in the intent's data extra: its name, intro, video count and cover at the
 * top, with a paged list of its articles below. initLoader fetches articles from AlbumService
 * using a time cursor. Pull-to-refresh sends maxtime and replaces the adapter's data, while
 * load-more sends ordertime and appends to it. Both cursors start at -1 and are updated from the
 * first or last article of each non-empty page. isLoadingMore is set before each request and
 * cleared in onFinish, so the scroll listener does not start a load-more while a request is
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
import cn.com.mivetia.bdy.basic.adapter.VideoDoubleListAdapter;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.AlbumService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView mBackBtn;
    TextView mName;
    TextView mDescribe;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    private List<Article> mList = new ArrayList<>();
    private VideoDoubleListAdapter adapter;
    private Album album;
    private long ordertime=-1;
    private boolean isLoadingMore=false;
    private long maxtime=-1;
    TextView mVideoCount;
    ImageView mLogo;
    ImageView mShareBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            //设置状态栏主题颜色
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else{
            //设置状态栏颜色
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        // Read before the views are set up; init dereferences album, so the data extra must be
        // present.
        album=(Album) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_album);
        mBackBtn=findViewById(R.id.back_btn);
        mShareBtn=findViewById(R.id.share_btn);
        mLogo=findViewById(R.id.logo);
        mName=findViewById(R.id.name);
        mDescribe=findViewById(R.id.describe);
        mVideoCount=findViewById(R.id.vdieocount);
        mRecyclerView=findViewById(R.id.list);
        swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
        init();
    }

    private void init(){
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mName.setText(album.getName());
        mDescribe.setText(album.getIntro());
        mVideoCount.setText(album.getVideoCount()+"个视频");
        GlideUtil.imageLoader(this,album.getPic(),mLogo, R.drawable.pic_square,R.drawable.pic_square);
        adapter=new VideoDoubleListAdapter(mList,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The theme's themeColor attribute colors the refresh spinner, falling back to the
        // themeColor color resource.
        TypedArray typedArray = getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        swipeRefreshLayout.setColorSchemeColors(typedArray.getColor(R.styleable.themeAttr_themeColor, getResources().getColor(R.color.themeColor)));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Registers the scroll listener, then loads the first page while ordertime is still -1.
        loadingMore();
        initLoader(false);
    }

    private void loadingMore(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns early while a request is in flight, so a scroll state change does not
                // send a duplicate request.
                if(isLoadingMore){
                    return;
                }
                //列表不在顶部时加载更多
                if(recyclerView.canScrollVertically(-1)){
                    initLoader(false);
                    return;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initLoader(boolean isRefresh){
        isLoadingMore=true;
        long index;
        if(isRefresh){
            // maxtime holds the ordertime of the newest article loaded by refresh, and ordertime
            // holds that of the oldest appended article; -1 is sent until a page has set them.
            index=maxtime;
        }else{
            index=ordertime;
        }
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(AlbumService.class).arts(album.getId(),index,isRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(this){
                    @Override
                    public void onFinish() {
                        // Clears the spinner and the loading flag. If isLoadingMore stayed true,
                        // the scroll listener would never request another page.
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        isLoadingMore=false;
                    }

                    @Override
                    public void onSuccess(Result<List<Article>> result) {
                        // A non-200 code leaves the list and both cursors unchanged.
                        if(result.getCode()!=200){
                            return;
                        }
                        List<Article> list=result.getData();
                        if(isRefresh){
                            // An empty refresh result keeps the current list and leaves maxtime
                            // unchanged.
                            if(list.size()>0){
                                maxtime=list.get(0).getOrdertime();
                                adapter.refreshData(list);
                            }
                        }else{
                            if(list.size()>0){
                                // The last article's ordertime becomes the cursor for the next
                                // page. For example, if a page ends with ordertime 1000, the next
                                // load-more sends 1000.
                                ordertime=list.get(list.size()-1).getOrdertime();
                            }
                            adapter.appendData(list);
                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        // Passing true sends maxtime and makes the result replace the list instead of appending to
        // it.
        initLoader(true);
    }
}
