/*
 * Shows a media group page as a vertical tab strip paired with a vertical pager. The media group
 * type is read from the "media_group" key of the config argument, and its sub-groups are fetched.
 * One VerticalTabFragment is built per sub-group, carrying its id. Once the pager and tabs are
 * wired, a loading overlay fades out. Everything after the request runs only when the response
 * code is 200; otherwise the overlay stays visible.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.VerticalFragmentAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.media.MediaTypeGroup;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;
import cn.com.mivetia.bdy.basic.view.VerticalViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * 媒体固定列表页，一级垂直标签分组
 */

public class MediaListFragment extends BaseFragment{

    /**
     * Sub-groups returned by the server. Their order sets the order of both the tab titles and the
     * pager pages.
     */
    private List<MediaTypeGroup> mGriupList;

    /** 传入页面元素的数据模板id和其配置 */
    int id;
    String config;
    /**
     * Media group type from the config. It stays null if there are no arguments or the key cannot
     * be read, and is still sent in that case.
     */
    private String typeid;

    private List<Fragment> mList;
    private String[] mTitles;

    VerticalTabLayout mTabLayout;
    VerticalViewPager mViewPager;
    RelativeLayout mLoading;

    /**
     * Sets no arguments, so an instance made here has id 0, null config and null typeid unless
     * arguments are supplied afterwards.
     */
    public static MediaListFragment newInstance(){
        MediaListFragment mediaFragment = new MediaListFragment();
        return mediaFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        mTabLayout = (VerticalTabLayout) view.findViewById(R.id.tablayout);
        mViewPager = (VerticalViewPager) view.findViewById(R.id.view_pager);
        mLoading = (RelativeLayout) view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b= getArguments();
        if(b!=null){
            id = b.getInt("id");
            config = b.getString("config");
            try {
                JSONObject jo = new JSONObject(config);
                typeid = jo.getString("media_group");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after argument parsing so the request carries the parsed typeid.
        initLoader();
    }

    private void init(){
        // Needs mList and mTitles already built by initData, index for index; the tab layout takes
        // its tabs from this adapter.
        mViewPager.setAdapter(new VerticalFragmentAdapter<>(getChildFragmentManager(), mList, mTitles,getActivity(),14));
        mTabLayout.setupWithViewPager(mViewPager);

        // Fades the overlay over 500 ms, then removes it from layout so it no longer covers the
        // pager.
        mLoading.animate().alpha(0F).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoading.setVisibility(View.GONE);
            }
        });
    }

    private void initData(){
        // Titles and fragments are filled in parallel, so title i always belongs to page i.
        mTitles = new String[mGriupList.size()];
        mList=new ArrayList<>();
        for(int i=0;i<mGriupList.size();i++){
            mTitles[i] = mGriupList.get(i).getName();
            Bundle b = new Bundle();
            // Each tab fragment receives its sub-group id under "groupid".
            b.putString("groupid",mGriupList.get(i).getId());
            VerticalTabFragment tabFragment = new VerticalTabFragment();
            tabFragment.setArguments(b);
            mList.add(tabFragment);
        }
        init();
    }

    private void initLoader(){
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(MediaService.class).groups(typeid,0,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<MediaTypeGroup>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<MediaTypeGroup>> listResult) {
                        if(listResult.getCode()==200){
                            // The group list must be stored before initData, which sizes its
                            // arrays from it.
                            mGriupList = listResult.getData();
                            initData();
                        }
                    }
                    @Override
                    public void onFinish() { }
                });
    }
}
