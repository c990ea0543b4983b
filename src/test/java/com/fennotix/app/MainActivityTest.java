/*
 * Robolectric tests that launch MainActivity against Backend and walk its bottom tabs and each
 * tab's channel bar, checking visible texts, popups and started activities. Texts come from
 * Start.visibleTexts, which walks only shown views. Waits go through BackendRule.await because
 * loaded data arrives on the main looper. launch, or an equivalent pair of assignments, must run
 * before showTab or channel, since both read main and screen.
 */
package com.fennotix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.activity.ChannelEditActivity;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.activity.LoginPwdActivity;
import cn.com.mivetia.bdy.basic.activity.SearchActivity;
import cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter;
import cn.com.mivetia.bdy.basic.entity.live.Domain;

import com.fennotix.app.view.CameraMenuWindow;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** The app as the launcher starts it: MainActivity's tabs on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity under test. It is reassigned after a recreate, because the old instance is
     * gone.
     */
    private MainActivity main;
    private View screen;

    @Before
    public void setUp() {
        BackendRule.start();
    }

    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = main.getWindow().getDecorView();
    }

    /**
     * Clicks the bottom tab at index, then waits until the screen shows expected among its visible
     * texts.
     */
    private void showTab(int index, String expected) {
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
        BackendRule.await(() -> Start.visibleTexts(screen).contains(expected));
    }

    /** Taps a view as a user can: only one that is shown and has a size. */
    private static void tap(View v) {
        // Fails the test if the view is hidden or has no laid-out size, which a bare performClick
        // would not check.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** Selects channel i in the top bar of the shown tab; waits until that channel's own page shows each text. */
    private View channel(int i, String... expected) {
        // The shown tab is the last visible fragment in the manager's list.
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) tab = f.getView();
        ViewPager pager = tab.findViewById(R.id.tab_viewpager);
        ((SmartTabLayout) tab.findViewById(R.id.tablayout)).getTabAt(i).performClick();
        // The page view stays null until the pager creates it, and until then it counts as showing
        // no text. Both the pager position and the texts must match before the wait ends.
        BackendRule.await(() -> {
            View page = ((QuickFragmentPageAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            String texts = page == null ? "" : Start.visibleTexts(page);
            return pager.getCurrentItem() == i && Arrays.stream(expected).allMatch(texts::contains);
        });
        return ((QuickFragmentPageAdapter<?>) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void homeShowsTheChannelsOfItsTabWithTheFirstChannelsArticlesAndSwitchesChannels() {
        launch();
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。")); // Umeng's init at the app's start finds its asms part
        BackendRule.await(() -> Start.visibleTexts(screen).contains("全县森林防火专项检查启动"));
        String texts = Start.visibleTexts(screen);
        assertTrue(texts.contains("推荐") && texts.contains("视频"));
        channel(1, "山间茶园采茶忙", "一分钟看懂医保新政"); // channel 2 newest first: the 4th video lies below the fold
        channel(0, "全县森林防火专项检查启动");
        tap(main.findViewById(R.id.camera_btn));
        assertTrue(shadowOf(main.getApplication()).getLatestPopupWindow() instanceof CameraMenuWindow);
        tap(main.findViewById(R.id.nav_plus_btn));
        assertEquals(ChannelEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPageTypeOfTheTabsShowsItsServerData() {
        // Logs in with an account Backend knows before launching.
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13900000001");
        ((EditText) login.findViewById(R.id.pwd)).setText("media2024");
        login.findViewById(R.id.login_btn).performClick();
        BackendRule.await(login::isFinishing); // the cloud recommendation is the signed-in user's
        launch();
        showTab(1, "电视");
        RecyclerView grid = channel(0, "电视", "广播").findViewById(R.id.grid);
        BackendRule.await(() -> grid.getChildCount() == 1); // the TV group's one channel: a picture that opens it
        grid.getChildAt(0).findViewById(R.id.container1).performClick();
        assertEquals("县电视台综合频道", ((Domain) shadowOf(main).getNextStartedActivity().getParcelableExtra("data")).getName());
        channel(1, "山间茶园采茶忙");
        channel(2, "春日县城", "山间茶园采茶忙");
        showTab(2, "政务");
        channel(0, "县融媒体中心", "县政务服务中心");
        channel(1, "县政府门户网站", "公交线路优化调整公告");
        channel(2, "聚焦全县乡村振兴的新变化、新气象。", "动态", "全县森林防火专项检查启动");
        channel(3, "山间茶园采茶忙", "333阅读");
    }

    @Test
    public void theOtherTabsShowTheirPagesAndMyTabIsLoggedOut() {
        launch();
        showTab(5, "要闻频道");
        assertTrue(Start.visibleTexts(screen).contains("点击登录") && Start.visibleTexts(screen).contains("每日任务"));
        main.findViewById(R.id.login_container).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName()));
        showTab(1, "电视");
        tap(main.findViewById(R.id.nav_search_btn));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        showTab(2, "政务");
        showTab(4, "政务服务");
    }

    @Test
    public void aTurnedScreenShowsTheHomeTabOnceWithItsArticles() {
        // Keeps the controller so recreate can rebuild the activity as a configuration change
        // does. main and screen are then reread from the new instance.
        org.robolectric.android.controller.ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        main = turned.get();
        screen = main.getWindow().getDecorView();
        showTab(2, "政务");
        main = turned.recreate().get();
        screen = main.getWindow().getDecorView();
        BackendRule.await(() -> Start.visibleTexts(screen).contains("全县森林防火专项检查启动"));
        // Exactly one visible fragment after recreation means the restored tab fragments do not
        // stack on the new one.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void aNetworkErrorShowsNetErrViewAndItsRetryLoadsThePage() throws Exception {
        // Remembers the port so the restart below reuses it and the api.host already set keeps
        // pointing at Backend. The finally clause restarts Backend even if the wait fails.
        int port = Backend.port();
        Backend.stop();
        try {
            launch();
            BackendRule.await(() -> Start.visibleTexts(screen).contains("网络不给力，点击重试"));
        } finally {
            Backend.start(port);
        }
        View retry = find(screen, "网络不给力，点击重试");
        retry.performClick();
        BackendRule.await(() -> Start.visibleTexts(screen).contains("全县森林防火专项检查启动"));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, shown or not.
     * Returns null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
