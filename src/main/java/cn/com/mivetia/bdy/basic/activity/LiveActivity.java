/*
 * Plays a TV or radio channel and lists its programmes. onCreate reads the channel and its group
 * and builds seven date labels ending today. requestAuth then fetches an auth key, and its
 * onFinish starts requestPrograms for those dates. If any day has named programmes, one
 * ProgramListFragment per day is paged under a date grid. Otherwise a NoPragramFragment gets the
 * channel's m3u8 address and the group list. Child fragments call setPlaySource to start a stream
 * and resetBtns to clear the day pages. When a replay ends, the day page it came from is told to
 * go to the next programme.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.aliplayerlibrary.auth.LiveShiftUrlUtil;
import cn.com.mivetia.bdy.aliplayerlibrary.widget.AliyunVodPlayerView;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.DateGridAdapter;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Program;
import cn.com.mivetia.bdy.basic.entity.item.DateItem;
import cn.com.mivetia.bdy.basic.entity.live.Domain;
import cn.com.mivetia.bdy.basic.fragment.NoPragramFragment;
import cn.com.mivetia.bdy.basic.fragment.ProgramListFragment;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.live.LiveService;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视、广播直播：extras data（当前频道 Domain）、list（同组频道）；有节目单按日期（近7天）列出可回看节目，无节目单列出同组频道
 */
public class LiveActivity extends BaseActivity {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * DAY is long, so i * DAY in initDates is computed in long. One day is 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    AliyunVodPlayerView mPlayerView;
    ImageView mBack;
    TextView title;
    GridView mDateGrid;
    ViewPager mViewPager;
    FrameLayout mContainer;

    private Domain domain;
    private ArrayList<Domain> list;
    /**
     * auth starts empty and stays empty unless the key request stores one. Whatever it holds is
     * passed to every child fragment.
     */
    private String auth = "";
    /**
     * util holds the last source given to setPlaySource. Null means nothing has been played yet,
     * which is what ifHasURL reports.
     */
    private LiveShiftUrlUtil util;
    /**
     * isCurrent and playingPage are captured in setPlaySource. The completion listener reads them
     * to decide whether a finished stream was a replay and which day page to advance.
     */
    private boolean isCurrent;
    private int playingPage;
    /**
     * dates and dateItems are filled together in initDates, oldest first. Index 6 is today, and
     * index i of one list matches index i of the other.
     */
    private final List<String> dates = new ArrayList<>();
    private final List<DateItem> dateItems = new ArrayList<>();
    /**
     * The day pages follow the order of dates. The list stays empty in the no-programme view,
     * which makes the completion listener and resetBtns do nothing.
     */
    private final List<ProgramListFragment> fragments = new ArrayList<>();
    private DateGridAdapter dateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        mPlayerView = (AliyunVodPlayerView) findViewById(R.id.player);
        mBack = (ImageView) findViewById(R.id.back_btn);
        title = (TextView) findViewById(R.id.title);
        mDateGrid = (GridView) findViewById(R.id.date_grid);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mContainer = (FrameLayout) findViewById(R.id.fragment_container);
        Intent intent = getIntent();
        domain = intent.getParcelableExtra("data");
        list = intent.getParcelableArrayListExtra("list");
        if (domain == null) {
            finish();
            return;
        }
        // Without a group list the channel alone forms one, so the no-programme view always gets
        // at least one entry.
        if (list == null) {
            list = new ArrayList<>();
            list.add(domain);
        }
        title.setText(domain.getName());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPlayerView.setKeepScreenOn(true);
        mPlayerView.setAutoPlay(true);
        // Only replays chain: the end of a live stream does nothing. The bounds check covers the
        // empty fragment list of the no-programme view, where playingPage 0 < 0 fails.
        mPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (!isCurrent && playingPage < fragments.size()) {//回看播完接着播下一个节目
                    fragments.get(playingPage).goNext();
                }
            }
        });
        initDates();
        requestAuth();
    }

    private void initDates() {
        long now = System.currentTimeMillis();
        // The loop counts down from 6 to 0 so entries are appended oldest first. For example, i =
        // 6 gives now minus 518,400,000 ms.
        for (int i = 6; i >= 0; i--) {
            DateTimeUtil day = new DateTimeUtil(now - i * DAY);
            dates.add(day.getDateString("yyyy-MM-dd"));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day.getMilliSeconds());
            DateItem item = new DateItem();
            item.setDay(c.get(Calendar.DAY_OF_MONTH));
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK. For
            // example, 4 gives WEEK[3] and the label 周三. The last entry (i = 0) is labelled 今天
            // instead.
            item.setDayOfWeek(i == 0 ? "今天" : "周" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            dateItems.add(item);
        }
    }

    private void requestAuth() {
        RetrofitFactory.getInstance(this).getRetrofit(false, false).create(LiveService.class)
                .getAuthKey(domain.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(this) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        // The key is kept only on code 200 with non-null data; otherwise auth
                        // keeps its empty default.
                        if (result.getCode() == 200 && result.getData() != null) {
                            auth = result.getData();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The schedule request is chained in onFinish rather than onSuccess, so it
                        // does not depend on a key having been stored, and auth may still be
                        // empty.
                        requestPrograms();
                    }
                });
    }

    private void requestPrograms() {
        // All seven yyyy-MM-dd strings go in one comma-separated parameter, oldest first.
        RetrofitFactory.getInstance(this).getRetrofit(false, false).create(LiveService.class)
                .programs(TextUtils.join(",", dates), domain.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Program>>>(this) {
                    @Override
                    public void onSuccess(Result<List<Program>> result) {
                        List<Program> programs = result.getCode() == 200 ? result.getData() : null;
                        boolean has = false;
                        if (programs != null) {
                            for (Program p : programs) {
                                // The schedule counts only if at least one day has a non-empty
                                // name list. A 200 response whose days are all empty falls back to
                                // the no-programme view, the same as an error.
                                if (p != null && p.getName() != null && p.getName().size() > 0) has = true;
                            }
                        }
                        if (has) {
                            showPrograms(programs);
                        } else {
                            showNoProgram();
                        }
                    }

                    @Override
                    public void onNetError() {
                        showNoProgram();
                    }

                    @Override
                    public void onOtherError() {
                        showNoProgram();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void showPrograms(List<Program> programs) {
        // The number of pages is capped at the number of dates, and page i is paired with dates[i]
        // and dateItems[i].
        int n = Math.min(programs.size(), dates.size());
        List<Fragment> pages = new ArrayList<>();
        String[] titles = new String[n];
        for (int i = 0; i < n; i++) {
            Program program = programs.get(i);
            // A null day becomes an empty Program, and a null pull-domain list becomes an empty
            // one, so each fragment gets a usable Program.
            if (program == null) program = new Program();
            if (program.getPullDomain() == null) program.setPullDomain(new ArrayList<>());
            ProgramListFragment fragment = new ProgramListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("program", program);
            bundle.putString("date", dates.get(i));
            // Only the last page, the newest of the paired dates, is flagged as first.
            bundle.putBoolean("first", i == n - 1);
            bundle.putString("domainId", domain.getId());
            bundle.putString("auth", auth);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pages.add(fragment);
            titles[i] = dates.get(i);
        }
        // The grid shows only the first n date cells, one column each, and a tap on a cell turns
        // the pager to the same index.
        dateAdapter = new DateGridAdapter(this, dateItems.subList(0, n));
        mDateGrid.setNumColumns(n);
        mDateGrid.setAdapter(dateAdapter);
        mDateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.setCurrentItem(position);
            }
        });
        mViewPager.setAdapter(new QuickFragmentPageAdapter<>(getSupportFragmentManager(), pages, titles));
        // All n pages are kept alive instead of being torn down when they are off screen.
        mViewPager.setOffscreenPageLimit(n);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dateAdapter.setSelected(position);
            }
        });
        // The pager starts on the last page, and the same cell is marked in the date grid.
        mViewPager.setCurrentItem(n - 1);
        dateAdapter.setSelected(n - 1);
    }

    private void showNoProgram() {
        mDateGrid.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        String url = "";
        try {
            // The channel's pull field is JSON, and its m3u8 entry becomes the stream url. A
            // missing entry, bad JSON or a null pull leaves url empty.
            url = new JSONObject(domain.getPull()).getString("m3u8");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        NoPragramFragment fragment = new NoPragramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("domainId", domain.getId());
        bundle.putString("url", url);
        bundle.putParcelableArrayList("list", list);
        bundle.putString("auth", auth);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets this run from a network callback even after the activity
        // state has been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /** 是否已设置播放地址 */
    public boolean ifHasURL() {
        return util != null;
    }

    /** 播放节目：isCurrent 为正在直播，否则为回看 */
    public void setPlaySource(LiveShiftUrlUtil util, boolean isCurrent) {
        this.util = util;
        this.isCurrent = isCurrent;
        // The page shown when playback starts is remembered, so an ending replay advances that
        // day's list even if the user has since swiped elsewhere.
        playingPage = mViewPager.getCurrentItem();
        if (!TextUtils.isEmpty(util.getTitle())) {
            title.setText(util.getTitle());
        }
        UrlSource source = new UrlSource();
        source.setUri(util.getUrl());
        mPlayerView.setLocalSource(source);
    }

    /** 清除各日期节目单的播放选中状态 */
    public void resetBtns() {
        for (ProgramListFragment fragment : fragments) {
            fragment.resetPlayBtn(-1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            // Autoplay is turned off in onStop and restored here before the player resumes.
            mPlayerView.setAutoPlay(true);
            mPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayerView != null) {
            mPlayerView.setAutoPlay(false);
            mPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            // The player is released before super and then nulled, so the null checks in the other
            // lifecycle methods skip it.
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        super.onDestroy();
    }
}
