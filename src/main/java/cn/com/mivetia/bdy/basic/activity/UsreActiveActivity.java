/*
 * Shows MyCollectionFragment, MySubscribeFragment and MyHistoryFragment as tabbed pages in a
 * ViewPager driven by a SmartTabLayout, with a search box that only opens SearchActivity. onCreate
 * builds the titles and fragments in matching order and wires the back and search actions.
 * initView then attaches the adapter and opens the page given by the "num" extra.
 * selectTabPosition is shared between the page listener and resfTabs, which restyles every tab
 * from it.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.fragment.MyCollectionFragment;
import cn.com.mivetia.bdy.basic.fragment.MyHistoryFragment;
import cn.com.mivetia.bdy.basic.fragment.MySubscribeFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class UsreActiveActivity extends BaseActivity {
    SmartTabLayout mTabLayout;
    ViewPager mViewPager;
    ImageView mBack;
    EditText mEdit;

    private List<Fragment> mFragmentList;//tab fragment
    private QuickFragmentPageAdapter<Fragment> mAdapter;//page adapter
    private int selectTabPosition;
    private String[] mFragmentTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_active);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        Intent intent = getIntent();
        // Page to open first, defaulting to 0; a value outside 0–2 matches no tab in resfTabs.
        selectTabPosition = intent.getIntExtra("num", 0);
        mTabLayout = (SmartTabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        mBack = (ImageView) findViewById(R.id.back_btn);
        mEdit = (EditText) findViewById(R.id.search_text);
        // Must keep the same order and count as mFragmentList, because the adapter pairs them by
        // index and resfTabs loops over the titles.
        mFragmentTitles = new String[]{"收藏", "订阅", "历史"};
        mFragmentList = new ArrayList<>();
        mFragmentList.add( new MyCollectionFragment());
        mFragmentList.add( new MySubscribeFragment());
        mFragmentList.add( new MyHistoryFragment());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFucus();
            }
        });
        // Covers the tap that only gives the box focus; both paths start SearchActivity instead of
        // letting the user type here.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true){
                    SearchFucus();
                }
            }
        });
        initView();


    }

    private void initView() {
        mAdapter = new QuickFragmentPageAdapter<>(getSupportFragmentManager(), mFragmentList, mFragmentTitles);
        mViewPager.setAdapter(mAdapter);
        // The limit of 6 is above the three pages, so no fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setViewPager(mViewPager);
        // Styles the initial tab before any page change happens.
        resfTabs();
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectTabPosition = i;
                resfTabs();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the listener is attached, so a non-zero start page fires onPageSelected and
        // restyles the tabs again.
        mViewPager.setCurrentItem(selectTabPosition);
    }

    // enlarge the selected tab's text
    private void resfTabs() {
        for (int i = 0; i < mFragmentTitles.length; i++) {
            // The cast below relies on the tab views being TextViews; the selected tab gets size
            // 18 and the others 15, in sp.
            View tabView = mTabLayout.getTabAt(i);
            if (i == selectTabPosition) {
                ((TextView) tabView).setTextSize(18);
            } else {
                ((TextView) tabView).setTextSize(15);
            }
        }
    }

    void SearchFucus(){
        Intent intent = new Intent(UsreActiveActivity.this,SearchActivity.class);//检索页面
        startActivity(intent);
    }


}
