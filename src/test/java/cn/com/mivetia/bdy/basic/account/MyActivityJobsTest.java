package cn.com.mivetia.bdy.basic.account;

import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.loginBySms;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.open;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.start;
import static com.fennotix.app.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.ArticleActivity;
import cn.com.mivetia.bdy.basic.activity.FontSettingActivity;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.activity.UsreActiveActivity;
import cn.com.mivetia.bdy.basic.common.SharedPreferencesUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;
import cn.com.mivetia.bdy.basic.view.FontSliderBar;

/** "My activity" tabs (collections, subscriptions, history) and the font size setting. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityJobsTest {

    @Before
    public void setUp() {
        start();
        loginBySms(open(LoginActivity.class), "13912345678");
    }

    static int count(Fragment f, int id) {
        Object v = f.getView().findViewById(id);
        return v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount() : ((ListView) v).getAdapter().getCount();
    }

    @Test
    public void myActivityTabsListCollectionsSubscriptionsAndHistory() {
        Context c = RuntimeEnvironment.getApplication();
        ActiveInfoService active = RetrofitFactory.getInstance(c).getRetrofit(false, false).create(ActiveInfoService.class);
        active.collect(1001L, "2024").blockingFirst();
        active.collect(1002L, "2024").blockingFirst();
        active.read(1003L, "2024").blockingFirst();
        RetrofitFactory.getInstance(c).getRetrofit(false, false).create(MediaService.class).subscribe("m2").blockingFirst();

        UsreActiveActivity a = Robolectric.buildActivity(UsreActiveActivity.class, new Intent(c, UsreActiveActivity.class).putExtra("num", 1)).setup().get();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.tab_viewpager);
        assertEquals(1, pager.getCurrentItem());
        cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter<?> tabs = (cn.com.mivetia.bdy.basic.adapter.QuickFragmentPageAdapter<?>) pager.getAdapter();
        assertEquals(3, tabs.getCount());
        // article lists end with a footer row
        await(() -> count(tabs.getItem(0), R.id.artlist) == 3 && count(tabs.getItem(1), R.id.list) == 1 && count(tabs.getItem(2), R.id.artlist) == 2);
        active.collectCancel(1001L, "2024").blockingFirst();
        active.collectCancel(1002L, "2024").blockingFirst();
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) tabs.getItem(0)).onRefresh();
        await(() -> count(tabs.getItem(0), R.id.artlist) == 1); // nothing collected is left on the list
    }

    @Test
    public void fontSizeSavedAndReadBackBySettingAndArticleScreen() {
        FontSettingActivity f = open(FontSettingActivity.class);
        FontSliderBar bar = f.findViewById(R.id.font_slide_bar);
        bar.layout(0, 0, 400, 100);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 399, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 399, 50, 0));
        assertEquals("super", SharedPreferencesUtil.getProperties(f, "textStyle", "type"));
        FontSettingActivity again = open(FontSettingActivity.class);
        float px = ((TextView) again.findViewById(R.id.text1)).getTextSize();
        assertEquals(18 * again.getResources().getDisplayMetrics().scaledDensity, px, 0.01);

        Article art = new Article();
        art.setId(1001L);
        art.setDivcol("2024");
        art.setType(1);
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, new Intent(f, ArticleActivity.class).putExtra("data", art)).setup().get();
        // ArticleActivity sets a VmPolicy that ends the process on any leaked Closeable: lifted for the rest of the JVM
        android.os.StrictMode.setVmPolicy(android.os.StrictMode.VmPolicy.LAX);
        assertEquals(128, ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.web)).getSettings().getTextZoom());
    }
}
