/*
 * Shows a page of recommended items for the stored user, or with no user id when none is stored.
 * onActivityCreated reads id and pageid from the arguments and calls init. init sets up the layout
 * manager, adapter and divider lines, then sends one request for page 1 with 15 items per page.
 * The result is appended on the main thread, and the page counter moves on only when items come
 * back. onFinish fades out the loading overlay.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.AliRecommendAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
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

public class AliCommendFragment extends Fragment {
    RecyclerView mRecyclerView;
    int id;
    AliRecommendAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<AliItem> mList = new ArrayList<>();
    /**
     * page is the 1-based page number sent with each request and size is the number of items asked
     * for. page grows by one only after a non-empty result; for example, it goes from 1 to 2 after
     * a page of 15 items.
     */
    int page=1,size=15;
    int pageid;
    RelativeLayout mLoading;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ali_commend, container, false);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.artlist);
        mLoading=(RelativeLayout)view.findViewById(R.id.loading);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            id = bundle.getInt("id");
            pageid = bundle.getInt("pageid");
        }
        init();
    }
    void init(){
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AliRecommendAdapter(mList,getActivity(),true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(getActivity()));
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        initCommendLoader();
    }

    private void initCommendLoader() {
        // When no user is stored, the user id argument is null and the request is still sent.
        User user = TokenUtil.getUser(getActivity());
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false).create(ArticleService.class).aliRecommend( user==null?null:user.getId(),page,size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<AliItem>>>(getActivity()) {
            @Override
            public void onSuccess(Result<List<AliItem>> result) {
                // A non-200 code returns before page is touched, so the counter still names the
                // page that failed.
                if (result.getCode() != 200) {
                    mAdapter.appendData(mList);
                    return;
                }
                List<AliItem> list = result.getData();
                mAdapter.appendData(list);
                // Moving on only after a non-empty result keeps page on the same number when the
                // server returns nothing, so the next request asks for that page again instead of
                // skipping it.
                if (list.size()>0) {
                    page++;
                }
            }
            @Override
            public void onFinish() {
                // Fades the overlay out over 500 ms, then removes it from layout with GONE when
                // the animation ends.
                mLoading.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLoading.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
