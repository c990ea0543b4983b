/*
 * Lists the users that the user from the "id" extra follows, 15 per request. The flow matches the
 * fans screen, except that FollowService.follows is called instead. Each successful non-empty page
 * is appended to the shared list, and only then does page move on. isLoadingMore stays true from
 * the request until onFinish, so scroll events arriving in between start no new request.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.FollowAdapter;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.user.UserSimple;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.FollowService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowsActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    private List<UserSimple> mList = new ArrayList<>();
    private FollowAdapter mAdapter;
    /**
     * Starts false, so the first scroll event may request a page.
     */
    private boolean isLoadingMore;
    /**
     * One-based page number for the next follows request.
     */
    private int page = 1;
    private String userId;
    ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this))
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        else StatusBarUtils.setWindowStatusBarColor(this);
        userId = getIntent().getStringExtra("id");
        mRecyclerView = findViewById(R.id.recyclerview);
        mBack = findViewById(R.id.back_btn);
        init();
    }

    void init() {
        mAdapter = new FollowAdapter(mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first request is sent before loadingMore attaches the listener, so the screen fills
        // without scrolling.
        requestUsers();
        loadingMore();
    }

    private void loadingMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change away from the top triggers a request unless one is
                // already pending.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1))
                    requestUsers();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void requestUsers() {
        isLoadingMore = true;
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(FollowService.class).follows(userId, page, 15)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<UserSimple>>>(this) {

                    @Override
                    public void onFinish() {
                        // Clearing here releases the guard after success and after failure alike.
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<PageItem<UserSimple>> result) {
                        // A non-200 code keeps page unchanged, so the same page is asked for
                        // again.
                        if (result.getCode() != 200) return;
                        List<UserSimple> userSimples = result.getData().getRecords();
                        mAdapter.appendData(userSimples);
                        // Moves on only after a non-empty page; an empty answer is appended as
                        // nothing and the page is retried.
                        if (userSimples.size() > 0) page++;
                    }
                });
    }
}
