package com.fennotix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The app as the launcher starts it: MainActivity's tabs on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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

    private void showTab(int index, String expected) {
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
        BackendRule.await(() -> Start.visibleTexts(screen).contains(expected));
    }

    @Test
    public void homeShowsTheChannelsOfItsTabWithTheFirstChannelsArticles() {
        launch();
        BackendRule.await(() -> Start.visibleTexts(screen).contains("全县森林防火专项检查启动"));
        String texts = Start.visibleTexts(screen);
        assertTrue(texts.contains("推荐") && texts.contains("视频"));
    }

    @Test
    public void theOtherTabsShowTheirPagesAndMyTabIsLoggedOut() {
        launch();
        showTab(5, "要闻频道");
        assertTrue(Start.visibleTexts(screen).contains("点击登录") && Start.visibleTexts(screen).contains("每日任务"));
        main.findViewById(R.id.login_container).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName()));
        showTab(1, "电视");
        showTab(2, "政务");
        showTab(4, "政务服务");
    }

    @Test
    public void aNetworkErrorShowsNetErrViewAndItsRetryLoadsThePage() throws Exception {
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
