/*
 * Builds a set of swipeable channel pages under a tab strip. Once the activity exists it reads
 * channel ids, titles and a page id from the fragment arguments, makes one child fragment per
 * channel id and binds them to the ViewPager through a QuickFragmentPageAdapter. onCreateView must
 * have run first, because init uses the tab layout and pager it looks up.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻文章
 */
public class ChannelTabFragment extends BaseFragment {


    TabLayout mTabLayout;
    ViewPager mViewPager;
    private QuickFragmentPageAdapter<Fragment> mAdapter;
    private List<Fragment> mFragmentList;
    int[] channelids;
    String[] titles;
    int pageid;

    public ChannelTabFragment() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments channelids stays null, so this fragment needs its arguments set before
        // it is attached.
        Bundle bundle=getArguments();
        if(bundle!=null){
            channelids=bundle.getIntArray("channelids");
            titles=bundle.getStringArray("titles");
            pageid=bundle.getInt("pageid");
        }

        init();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_tab, container, false);
        mTabLayout = view.findViewById(R.id.tab);
        mViewPager = view.findViewById(R.id.view_pager);
        return view;
    }

    void init() {
        mFragmentList = new ArrayList<>();
        // Each channel gets its own bundle with its id and the shared page id. Id -5 selects
        // AliCommendFragment and any other id ArticleWithElementFragment. Titles pair with
        // fragments by index.
        for (int channelid : channelids) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", channelid);
            bundle.putInt("pageid", pageid);
            Fragment fragment;
            if(channelid==-5){//云推荐
                fragment=new AliCommendFragment();
            }else{
                fragment = new ArticleWithElementFragment();
            }
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        mAdapter = new QuickFragmentPageAdapter<>(getChildFragmentManager(), mFragmentList, titles);
        //计算mViewPager的高度
        ViewGroup.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(getActivity())-DensityUtil.dip2px(getActivity(),204));
        // The pager is sized to the screen height minus 204 dp converted by DensityUtil; if 204 dp
        // came to 612 px on a 1920 px screen, the pager would get 1308 px.
        mViewPager.setLayoutParams(layoutParams);

        mViewPager.setAdapter(mAdapter);
        // Tabs are built from the adapter the pager holds at this moment, so setAdapter has to
        // come first.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
