package net.duohuo.magappx;

import cn.com.mivetia.bdy.basic.account.LoginJobsTest;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.TokenUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magappx.common.activity.CommentActivity;
import net.duohuo.magappx.common.activity.ImageZoomActivity;
import net.duohuo.magappx.common.activity.SimpleEditActivity;
import net.duohuo.magappx.common.activity.TextFontStyleActivity;
import net.duohuo.magappx.common.activity.YouzanActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.util.AppPreference;
import net.duohuo.magappx.main.user.UserDetailActivity;
import net.duohuo.magappx.sva.MediaSelfActivity;
import net.duohuo.magappx.sva.ReadNewspaperActivity;
import net.duohuo.magappx.sva.fragment.LocalMediaFragment;
import net.duohuo.magappx.video.videoplay.VideoPlayActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.io.FileOutputStream;

import stubs.backend.Backend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotix.app.BackendRule;
import com.fennotix.app.MainActivity;
import com.fennotix.app.R;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.sva.ChangeCityActivity;
import net.duohuo.magappx.sva.MySubscribeActivity;
import net.duohuo.magappx.sva.adapter.CityAdapter;
import net.duohuo.magappx.sva.fragment.ListenRadioFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city-media screens, each opened as the app opens it, on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        BackendRule.start();
        // The access token "t1" is what localMediaShowsTheMediaTypesAndTheMap expects at the end
        // of the web view's user agent.
        TokenUtil.saveToken("t1", "r1", RuntimeEnvironment.getApplication());
    }

    static FragmentDisplayActivity open(String scheme) {
        // A bare activity, used only to catch the intent that the scheme starts.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // toUrl reports whether the scheme was handled; false fails here, before any null intent
        // is built into an activity.
        assertTrue(UrlScheme.toUrl(from, "fennotix://" + scheme));
        return Robolectric.buildActivity(FragmentDisplayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static String texts(Activity a) {
        return FrameworkTest.texts(a.getWindow().getDecorView());
    }

    /** The texts of a list's rows (headers and footers left out), once it has some. */
    static String rows(ListView list) {
        // Waits until there are more rows than headers and footers together; with 1 header, 1
        // footer and a count of 5, rows 1 to 3 are read.
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        StringBuilder b = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            b.append(FrameworkTest.texts(list.getAdapter().getView(i, null, list)));
        }
        // Collapses runs of newlines and drops a leading one: "\n\n日报\n\n晚报\n" becomes "日报\n晚报\n".
        return b.toString().replaceAll("\n+", "\n").replaceFirst("^\n", "");
    }

    static ListView pageList(ViewPager pager, int page) {
        // The fragment's view appears only once the pager has attached the page.
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        BackendRule.await(() -> f.getView() != null);
        return f.getView().findViewById(R.id.listview);
    }

    /** The clickable row around the text view showing text, or null. */
    static View tapTarget(View v, String text) {
        // contentEquals compares characters, so a styled text still matches; the climb stops at
        // the first ancestor with a click listener, or at the top view when there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        // Depth-first, in child order: the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = tapTarget(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serviceTabMenuOpensEachCityMediaScreenWithItsData() throws Exception {
        // Location is granted before MainActivity starts, so the screens that read the location
        // can use it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fifth tab, index 4, holds the service menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
        // Each pair is a menu label and a text the opened screen must show; for the last entry the
        // text is found in the web view's url instead.
        String[][] menu = {{"电视直播", "新闻综合"}, {"广播电台", "本地电台"}, {"数字报刊", "城市日报"}, {"视听", "城市风光"},
                {"城市频道", "北京头条"}, {"政务信息", "张书记"}, {"我的订阅", "您还没有任何订阅"}, {"媒体中心", "媒体号"}, {"本地媒体", "/mag/city/v1/map/mapView"}};
        for (String[] m : menu) {
            // The menu is built from loaded data, so each label is waited for before it is tapped.
            BackendRule.await(() -> tapTarget(main.getWindow().getDecorView(), m[0]) != null);
            tapTarget(main.getWindow().getDecorView(), m[0]).performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            // Builds whatever activity class the started intent names.
            Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            View web = screen.findViewById(R.id.webView); // the local media map is a web page
            // Screens without R.id.webView add an empty string, so only their texts are searched.
            BackendRule.await(() -> (texts(screen) + (web == null ? "" : ((com.tencent.smtt.sdk.WebView) web).getUrl())).contains(m[1]));
        }
    }

    @Test
    public void politicsTabsShowTheirLeaders() {
        FragmentDisplayActivity host = open("politicalInfor");
        View one = host.findViewById(R.id.scrollview_one), two = host.findViewById(R.id.scrollview_two);
        BackendRule.await(() -> FrameworkTest.texts(one).contains("张书记"));
        // Only the first tab's scroll view is shown at first; the tab tap swaps which one is
        // visible.
        assertTrue(one.isShown() && !two.isShown());
        host.findViewById(R.id.tab_two).performClick();
        assertTrue(two.isShown() && !one.isShown());
        assertTrue(FrameworkTest.texts(two).contains("李书记"));
        assertTrue(FrameworkTest.texts(two).contains("市委书记"));
    }

    @Test
    public void mediaCenterListsTheGroupsAndAccountsOfEachType() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The proxy starts MediaSelfActivity from the bare activity.
        UrlSchemeProxy.mediaCenter(from).go();
        MediaSelfActivity center = Robolectric.buildActivity(MediaSelfActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for both type pages and the second one's view, so both lists can be read.
        BackendRule.await(() -> center.fragments.size() == 2 && center.fragments.get(1).getView() != null);
        assertTrue(texts(center).contains("政务号") && texts(center).contains("媒体号"));
        ListView left = center.fragments.get(0).getView().findViewById(R.id.listleft);
        // The left list holds the groups; the right list gives each group's title followed by its
        // accounts and their descriptions.
        assertEquals("市直部门\n区县\n", rows(left));
        assertEquals("市直部门\n市公安局\n市公安局的官方账号\n市教育局\n市教育局的官方账号\n区县\n东城区\n东城区的官方账号\n",
                rows(center.fragments.get(0).getView().findViewById(R.id.listright)));
        assertTrue(rows(center.fragments.get(1).getView().findViewById(R.id.listright)).contains("城市晚报"));
    }

    @Test
    public void newspapersByCategory() {
        FragmentDisplayActivity host = open("newspaper");
        assertEquals("日报\n晚报\n", rows(host.findViewById(R.id.listleft)));
        String papers = rows(host.findViewById(R.id.listright));
        // Papers are grouped by category in the left list's order: every daily, including 经济日报,
        // comes before the evening paper group.
        assertTrue(papers, papers.startsWith("日报\n城市日报") && papers.contains("经济日报") && papers.indexOf("晚报\n城市晚报") > papers.indexOf("经济日报"));
        ListView left = host.findViewById(R.id.listleft);
        // Selecting category 1 marks only that row: its line is visible and row 0's becomes
        // invisible.
        left.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, left.getAdapter().getView(1, null, left).findViewById(R.id.list_line).getVisibility());
        assertEquals(View.INVISIBLE, left.getAdapter().getView(0, null, left).findViewById(R.id.list_line).getVisibility());

        ReadNewspaperActivity read = Robolectric.buildActivity(ReadNewspaperActivity.class).setup().get();
        // The reading screen has a single category, with circles listed on the right.
        assertEquals("报刊\n", rows(read.findViewById(R.id.listleft)));
        assertTrue(rows(read.findViewById(R.id.listright)).contains("城市日报圈"));
    }

    @Test
    public void commentWrittenInTheComposerReachesTheServer() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Uri.encode keeps the post address's colon, slashes and query in one parameter value.
        assertTrue(UrlScheme.toUrl(from, "fennotix://comment?content_id=61&postUrl=" + Uri.encode("http://app.example/mag/circle/v1/comment/add")));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        PicUploadLayout pics = c.findViewById(R.id.picuploadlayout);
        pics.getChildAt(0).performClick(); // "+": the camera writes its photo where the picker asks
        Intent camera = shadowOf(c).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT); // the app's FileProvider: cache/<name>
        assertEquals("content://com.fennotix.app.fileprovider/cache/" + photo.getLastPathSegment(), photo.toString());
        // Writes a 40×40 JPEG into the cache under the uri's last segment, where the FileProvider
        // path cache/<name> points, as the camera would have.
        try (FileOutputStream out = new FileOutputStream(new File(c.getCacheDir(), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
        ((TextView) c.findViewById(R.id.content)).setText("写得好");
        // Sending waits for the picture upload, so the comment carries the uploaded path.
        BackendRule.await(pics::checkUploadOk);
        c.findViewById(R.id.navi_action_text).performClick();
        BackendRule.await(c::isFinishing);
        // The first comment the backend received, with the fields sent by the screen.
        JSONObject sent = Backend.magComments().get(0);
        assertEquals("写得好", sent.getString("content"));
        assertEquals("61", sent.getString("content_id"));
        assertTrue(sent.getString("pics"), sent.getString("pics").startsWith("/mag/upload/pic-"));
    }

    @Test
    public void fontChoiceIsSavedAndReadBack() {
        TextFontStyleActivity a = Robolectric.buildActivity(TextFontStyleActivity.class).setup().get();
        a.findViewById(R.id.system_text_style).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tick icon of the system style shows once the choice is confirmed in the dialog.
        BackendRule.await(() -> a.findViewById(R.id.system_text_style_icon).isShown());
        // A fresh AppPreference read from storage, not the screen's copy.
        AppPreference stored = new AppPreference();
        stored.load();
        assertFalse(stored.isSelectDefault);
        // A new screen shows the stored choice: system style ticked, default style not.
        TextFontStyleActivity again = Robolectric.buildActivity(TextFontStyleActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.system_text_style_icon).isShown() && !again.findViewById(R.id.default_text_style_icon).isShown());
    }

    @Test
    public void shopPageLoadsItsUrl() {
        String url = "https://shop.example/v2/showcase/homepage?alias=x1";
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class, new Intent(Ioc.getApplicationContext(), YouzanActivity.class).putExtra("url", url)).setup().get();
        // The page's url as the WebView last loaded it.
        assertEquals(url, shadowOf((WebView) shop.findViewById(com.umeng.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void audiovisualTabsShowTvRadioNewspapersAndVideos() {
        FragmentDisplayActivity host = open("audiovisual");
        BackendRule.await(() -> texts(host).contains("新闻综合") && texts(host).contains("本地电台") && texts(host).contains("城市日报") && texts(host).contains("城市风光"));
        assertTrue(texts(host).contains("看电视") && texts(host).contains("爱点播"));
        // The label's clickable ancestor; the loop below climbs further, to the row that holds the
        // picture.
        View video = tapTarget(host.getWindow().getDecorView(), "城市风光 #航拍#");
        while (video.findViewById(R.id.pic) == null) video = (View) video.getParent();
        video.findViewById(R.id.pic).performClick();
        // The picture tap starts the player on that video.
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        BackendRule.await(() -> "城市风光 #航拍#".contentEquals(play.getTitle()));
        RecyclerView recommended = play.findViewById(R.id.recyclerview);
        // One recommended video; tapping it switches the player's title to that video.
        BackendRule.await(() -> recommended.getChildCount() == 1);
        recommended.getChildAt(0).performClick(); // 美食探店
        BackendRule.await(() -> "美食探店".contentEquals(play.getTitle()));
    }

    @Test
    public void localMediaShowsTheMediaTypesAndTheMap() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The FRAGMENT extra names the fragment class FragmentDisplayActivity shows.
        Intent i = new Intent(from, FragmentDisplayActivity.class).putExtra(UrlSchemeProxy.FRAGMENT, LocalMediaFragment.class.getName());
        FragmentDisplayActivity host = Robolectric.buildActivity(FragmentDisplayActivity.class, i).setup().get();
        List<Fragment> types = ((LocalMediaFragment) host.getFragment()).fragments;
        BackendRule.await(() -> types.size() == 2 && types.get(1).getView() != null);
        // Both media types are named on the page, and the second type's list includes its
        // accounts.
        assertTrue(texts(host).contains("政务号") && texts(host).contains("媒体号"));
        assertTrue(rows(types.get(1).getView().findViewById(R.id.listright)).contains("交通广播"));
        // before the types came: the navibar's scroll-to-top, and a page that is closed
        LocalMediaFragment early = new LocalMediaFragment(), left = new LocalMediaFragment();
        // Two more fragments, added to the bare activity: early asks for a refresh before its
        // types arrive, and left is removed while its request is still out.
        early.setArguments(new Bundle());
        left.setArguments(new Bundle());
        from.getSupportFragmentManager().beginTransaction().add(early, "early").add(left, "left").commitNow();
        early.refresh();
        from.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        // The early refresh still ends with both types.
        BackendRule.await(() -> early.fragments.size() == 2);
        // Another 300 ms of real time, so left's answer can arrive after it is gone.
        long end = System.currentTimeMillis() + 300;
        BackendRule.await(() -> System.currentTimeMillis() > end);
        com.tencent.smtt.sdk.WebView web = open("localMedia").findViewById(R.id.webView);
        // The map page is loaded from the backend path that the menu test also checks.
        assertTrue(web.getUrl(), web.getUrl().endsWith("/mag/city/v1/map/mapView"));
        assertTrue(web.getSettings().getUserAgentString().endsWith("|t1")); // the signed-in user's token
    }

    @Test
    public void cityChannelShowsTheLocatedCitysPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Read as the device location: latitude, longitude and city. The page lists the located
        // city's news even though cityName=北京 is passed, and finally clears the property so other
        // tests do not see it.
        System.setProperty("baidu.location", "30.27,120.15,杭州市");
        try {
            FragmentDisplayActivity host = open("cityChannel?cityId=1&cityName=北京");
            String rows = rows(host.findViewById(R.id.listview));
            assertTrue(rows, rows.startsWith("杭州新闻1"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void pickACityAndSeeItsChannel() {
        Intent i = new Intent(Ioc.getApplicationContext(), ChangeCityActivity.class).putExtra("city", "杭州");
        ChangeCityActivity pick = Robolectric.buildActivity(ChangeCityActivity.class, i).setup().get();
        ListView list = pick.findViewById(R.id.listv);
        // The list gets a HeaderViewListAdapter once its header and the city data are in place.
        BackendRule.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        CityAdapter cities = (CityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Four cities; row 1 is returned with RESULT_OK, its name and its id.
        assertEquals(4, cities.getCount());
        cities.getView(1, null, list).performClick();
        ShadowActivity s = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        String id = s.getResultIntent().getStringExtra("id");
        assertEquals("杭州", s.getResultIntent().getStringExtra("name"));

        // The id just returned selects the fixed channel opened next.
        FragmentDisplayActivity channel = open("cityFixedChannel?cityId=" + id);
        MagListView listView = channel.findViewById(R.id.listview);
        // At least three news rows past the headers.
        BackendRule.await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3 + listView.getHeaderViewsCount());
        // A FrameLayout parent gives the row's inflated layout its parameters.
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, new FrameLayout(channel));
        assertTrue(FrameworkTest.texts(row).contains("杭州新闻1"));
    }

    @Test
    public void subscribeToAMediaAccountAndSeeItInMySubscriptions() {
        FragmentDisplayActivity page = open("weMedia?id=11");
        TextView subscribe = page.findViewById(R.id.subcribe);
        BackendRule.await(() -> texts(page).contains("市公安局"));
        assertEquals("订阅", subscribe.getText().toString());
        ViewPager pager = page.findViewById(R.id.id_stickynavlayout_viewpager);
        // Page 0 lists the account's articles.
        assertTrue(rows(pageList(pager, 0)).contains("市公安局发布1"));
        ((ViewGroup) page.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(1).performClick();
        // Tapping the second indicator child switches the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        String videos = rows(pageList(pager, 1));
        // Page 1 lists only videos, not the articles of page 0.
        assertTrue(videos.contains("市公安局视频1") && !videos.contains("市公安局发布1"));
        subscribe.performClick();
        // The button text changes only after the backend has accepted the subscription.
        BackendRule.await(() -> "已订阅".contentEquals(subscribe.getText()));

        MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.listview);
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The first body row of my subscriptions shows the account just subscribed.
        assertTrue(FrameworkTest.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("市公安局"));
    }

    @Test
    public void twoUsersEachSeeOnlyTheirOwnSubscriptions() {
        // Each user subscribes to a different account, and each user must see only their own.
        signIn("13900000001");
        subscribe("11", "市公安局");
        signIn("13900000002");
        subscribe("12", "市教育局");
        String mine = rows(Robolectric.buildActivity(MySubscribeActivity.class).setup().get().findViewById(R.id.listview));
        assertTrue(mine, mine.contains("市教育局") && !mine.contains("市公安局"));
        // signing in again: a new token, the same user and subscriptions
        signIn("13900000001");
        // A new sign-in for the first user brings back that user's subscription.
        mine = rows(Robolectric.buildActivity(MySubscribeActivity.class).setup().get().findViewById(R.id.listview));
        assertTrue(mine, mine.contains("市公安局") && !mine.contains("市教育局"));
    }

    /** Signs out, then signs in by SMS on the app's login screen (it closes at once while someone is signed in). */
    static void signIn(String phone) {
        // The token is deleted first so the login screen stays open for the SMS sign-in.
        TokenUtil.deleteToken(RuntimeEnvironment.getApplication());
        LoginJobsTest.loginBySms(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
    }

    /** Subscribes the signed-in user to a media account on its page. */
    static void subscribe(String id, String name) {
        FragmentDisplayActivity page = open("weMedia?id=" + id);
        TextView subscribe = page.findViewById(R.id.subcribe);
        // Waits for the unsubscribed label 订阅 as well, so the tap subscribes.
        BackendRule.await(() -> texts(page).contains(name) && "订阅".contentEquals(subscribe.getText()));
        subscribe.performClick();
        BackendRule.await(() -> "已订阅".contentEquals(subscribe.getText()));
    }

    @Test
    public void radioStationPlaysAndPauses() {
        FragmentDisplayActivity host = open("broadcast");
        ListenRadioFragment radio = (ListenRadioFragment) host.getFragment();
        // Two stations must be loaded before any row exists.
        BackendRule.await(() -> radio.adapter != null && radio.adapter.getCount() == 2);
        assertTrue(texts(host).contains("本地电台"));
        ListView list = host.findViewById(R.id.listview);
        BackendRule.await(() -> list.getChildCount() > list.getHeaderViewsCount());
        // The first body row; tapping its item starts playing, and the row's time text turns to
        // 直播中.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item).performClick();
        BackendRule.await(() -> radio.videoView.isPlaying());
        BackendRule.await(() -> "直播中".contentEquals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.start_time)).getText()));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item).performClick();
        // A second tap pauses at once; the row's text turns to 暂停 afterwards.
        assertFalse(radio.videoView.isPlaying());
        BackendRule.await(() -> "暂停".contentEquals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.start_time)).getText()));
    }

    @Test
    public void televisionShowsItsGroupsAndFirstChannel() {
        FragmentDisplayActivity host = open("television");
        // The channel name shows the first channel once the groups have loaded.
        BackendRule.await(() -> "新闻综合".contentEquals(((TextView) host.findViewById(R.id.name)).getText()));
        assertTrue(texts(host).contains("本地频道"));
        assertTrue(texts(host).contains("节目单"));
        ViewGroup tabs = host.findViewById(R.id.tabs_view);
        // The tabs stay shown in either state.
        tabs.getChildAt(1).performClick(); // the guide (节目单) hides the channel group
        assertTrue(host.findViewById(R.id.historical_program).isShown() && !host.findViewById(R.id.group).isShown());
        assertTrue(tabs.isShown());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the tabs' double-tap guard
        tabs.getChildAt(0).performClick();
        assertTrue(host.findViewById(R.id.group).isShown() && !host.findViewById(R.id.historical_program).isShown());
    }

    @Test
    public void userChangesSexBirthSignatureAndHeadInTheProfile() throws Exception {
        UserDetailActivity a = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        TextView sex = a.findViewById(R.id.sex), birth = a.findViewById(R.id.birth_date), sign = a.findViewById(R.id.signature);
        BackendRule.await(() -> texts(a).contains("测试用户"));
        assertEquals("保密", sex.getText().toString());
        assertEquals("暂无签名", sign.getText().toString());
        // Runs pending main-thread work before the tap, so the screen has settled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.sex_line).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        BackendRule.await(() -> !"保密".contentEquals(sex.getText()));
        // Item 1 of the sex dialog is the girl value, shown with its string resource.
        assertEquals(a.getString(R.string.user_sex_girl), sex.getText().toString());

        birth.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: (1991, 1, 3) is 3 February and is shown as "1991-2-3", without
        // zero padding.
        picker.updateDate(1991, 1, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.await(() -> "1991-2-3".contentEquals(birth.getText()));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.signature_layout).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        SimpleEditActivity editor = Robolectric.buildActivity(SimpleEditActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.content)).setText("天天向上");
        editor.findViewById(R.id.navi_action_text).performClick();
        BackendRule.await(editor::isFinishing);
        // The editor's own result code and intent go back to the profile screen.
        shadowOf(a).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        BackendRule.await(() -> "天天向上".contentEquals(sign.getText()));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.avatar_layout).performClick();
        // Item 1 of the avatar dialog starts the album pick.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(a).getNextStartedActivity();
        // A 300×300 PNG in the cache stands as the picked photo.
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album answers with a JSON array of paths under "result"; the profile then starts the
        // zoom screen on the first path.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("result", "[\"" + photo + "\"]"));
        Intent zoom = shadowOf(a).getNextStartedActivity();
        ImageZoomActivity zoomer = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        // The action button writes the picture to the topath named in the zoom intent and sets
        // RESULT_OK.
        zoomer.findViewById(R.id.navi_action_text).performClick();
        shadowOf(a).receiveResult(zoom, shadowOf(zoomer).getResultCode(), shadowOf(zoomer).getResultIntent());
        FrescoImageView head = a.findViewById(R.id.head);
        // The head shows the uploaded picture's path on the backend.
        BackendRule.await(() -> head.getUrl() != null && head.getUrl().startsWith("/mag/upload/head-"));
        // a link may open the zoom screen too: it writes only into the cache folder
        File prefs = new File(a.getFilesDir(), "prefs.xml");
        // The same zoom intent, with topath pointed into the files folder.
        zoomer = Robolectric.buildActivity(ImageZoomActivity.class, new Intent(zoom).putExtra("topath", prefs.getPath())).setup().get();
        zoomer.findViewById(R.id.navi_action_text).performClick();
        // No file is written there, and the result stays at RESULT_CANCELED.
        assertFalse(prefs.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(zoomer).getResultCode());
    }
}
