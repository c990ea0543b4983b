package net.duohuo.magappx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotix.app.BackendRule;
import com.fennotix.app.R;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.sva.ChangeCityActivity;
import net.duohuo.magappx.sva.MySubscribeActivity;
import net.duohuo.magappx.sva.adapter.CityAdapter;
import net.duohuo.magappx.sva.fragment.ListenRadioFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city-media screens, each opened as the app opens it, on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTest {
    @Before
    public void setUp() {
        BackendRule.start();
        UserPreference u = Ioc.get(UserPreference.class);
        u.token = "t1";
        cn.com.mivetia.bdy.basic.common.TokenUtil.saveToken("t1", "r1", org.robolectric.RuntimeEnvironment.getApplication()); // UserApi reads the app's TokenUtil
    }

    static FragmentDisplayActivity open(String scheme) {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(UrlScheme.toUrl(from, "fennotix://" + scheme));
        return Robolectric.buildActivity(FragmentDisplayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static String texts(Activity a) {
        return FrameworkTest.texts(a.getWindow().getDecorView());
    }

    @Test
    public void pickACityAndSeeItsChannel() {
        Intent i = new Intent(Ioc.getApplicationContext(), ChangeCityActivity.class).putExtra("city", "杭州");
        ChangeCityActivity pick = Robolectric.buildActivity(ChangeCityActivity.class, i).setup().get();
        ListView list = pick.findViewById(R.id.listv);
        BackendRule.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        CityAdapter cities = (CityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(4, cities.getCount());
        cities.getView(1, null, list).performClick();
        ShadowActivity s = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        String id = s.getResultIntent().getStringExtra("id");
        assertEquals("杭州", s.getResultIntent().getStringExtra("name"));

        FragmentDisplayActivity channel = open("cityFixedChannel?cityId=" + id);
        MagListView listView = channel.findViewById(R.id.listview);
        BackendRule.await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3 + listView.getHeaderViewsCount());
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, new FrameLayout(channel));
        assertTrue(FrameworkTest.texts(row).contains("杭州新闻1"));
    }

    @Test
    public void subscribeToAMediaAccountAndSeeItInMySubscriptions() {
        FragmentDisplayActivity page = open("weMedia?id=11");
        TextView subscribe = page.findViewById(R.id.subcribe);
        BackendRule.await(() -> texts(page).contains("市公安局"));
        assertEquals("订阅", subscribe.getText().toString());
        subscribe.performClick();
        BackendRule.await(() -> "已订阅".contentEquals(subscribe.getText()));

        MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.listview);
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertTrue(FrameworkTest.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("市公安局"));
    }

    @Test
    public void radioStationPlaysAndPauses() {
        FragmentDisplayActivity host = open("broadcast");
        ListenRadioFragment radio = (ListenRadioFragment) host.getFragment();
        BackendRule.await(() -> radio.adapter != null && radio.adapter.getCount() == 2);
        assertTrue(texts(host).contains("本地电台"));
        ListView list = host.findViewById(R.id.listview);
        BackendRule.await(() -> list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item).performClick();
        BackendRule.await(() -> radio.videoView.isPlaying());
        BackendRule.await(() -> "直播中".contentEquals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.start_time)).getText()));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item).performClick();
        assertFalse(radio.videoView.isPlaying());
        BackendRule.await(() -> "暂停".contentEquals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.start_time)).getText()));
    }

    @Test
    public void televisionShowsItsGroupsAndFirstChannel() {
        FragmentDisplayActivity host = open("television");
        BackendRule.await(() -> "新闻综合".contentEquals(((TextView) host.findViewById(R.id.name)).getText()));
        assertTrue(texts(host).contains("本地频道"));
        assertTrue(texts(host).contains("节目单"));
    }

    @Test
    public void userSetsSexInTheProfile() {
        Activity a = Robolectric.buildActivity(net.duohuo.magappx.main.user.UserDetailActivity.class).setup().get();
        TextView sex = a.findViewById(R.id.sex);
        BackendRule.await(() -> texts(a).contains("测试用户"));
        assertEquals("保密", sex.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.sex_line).performClick();
        android.app.AlertDialog sheet = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(sheet).clickOnItem(1);
        BackendRule.await(() -> !"保密".contentEquals(sex.getText()));
        assertEquals(a.getString(R.string.user_sex_girl), sex.getText().toString());
    }
}
