/*
 * Robolectric tests that drive the app's update check, push notifications and WeChat pay and login
 * replies against Backend, then check popups, notifications, started intents and stored data. Each
 * test gets a new Application. setUp restarts or resets Backend and clears the app's singletons,
 * while freshPush and tearDown drop the push SDK singletons before the next Application starts.
 * Background calls answer on the main looper, so assertions wait through BackendRule.await, which
 * idles that looper until the condition holds. Two helpers build what outside parties would send
 * in: a push broadcast and a WeChat reply intent.
 */
package com.fennotix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.activity.LinkActivity;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.activity.UserPhoneBindActivity;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.wx.WXUser;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;

import com.fennotix.app.activity.MySettingActivity_;
import com.fennotix.app.common.umeng.UmengNotificationService;
import com.fennotix.app.service.UpdateService;
import com.fennotix.app.view.NewVersionPopWindow;
import com.fennotix.app.wxapi.WXEntryActivity;
import com.fennotix.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.pay.wxapi.UserWXPayEntryActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** The app's handlers: version check and download, push notification, WeChat pay and login results. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    /**
     * The current test's Application. It is read after BackendRule.start, so each test holds its
     * own.
     */
    private Application app;

    @Before
    public void setUp() {
        // Must come before any activity is built, so that api.host and the cleared Retrofit and
        // token singletons are in place when the app first makes a request.
        BackendRule.start();
        app = RuntimeEnvironment.getApplication();
    }

    @BeforeClass
    public static void freshPush() {
        // Runs once before this class's first Application starts, so push singletons left by an
        // earlier test class don't keep that class's Application.
        BackendRule.resetPush();
    }

    @After
    public void tearDown() {
        // Clears the callback that sameVersionSaysSo sets through the static setter, so it does
        // not outlast the test that set it.
        UpdateService.setCalllBack(null);
        BackendRule.resetPush();
    }

    /**
     * Drains the started-activity queue until it meets a match. An explicit intent matches on its
     * component class, and an intent with no component matches on its action. Intents passed over
     * are consumed, and null comes back once the queue is empty. Example: the install intent has
     * no component and has action ACTION_VIEW, so nextStarted(Intent.ACTION_VIEW) matches it on
     * the second check.
     */
    private Intent nextStarted(String className) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) return i;
            if (i.getComponent() == null && className.equals(i.getAction())) return i;
        }
        return null;
    }

    @Test
    public void newerVersionShowsPopupAndDownloadsWithNotification() throws Exception {
        // Launching MainActivity runs the version check, and Backend reports version 1.1.0, which
        // the popup title must show.
        Robolectric.buildActivity(MainActivity.class).setup();
        BackendRule.await(() -> shadowOf(app).getLatestPopupWindow() instanceof NewVersionPopWindow);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(((TextView) pop.getContentView().findViewById(R.id.version_title)).getText().toString().contains("1.1.0"));
        pop.getContentView().findViewById(R.id.version_update).performClick();
        AtomicReference<Intent> install = new AtomicReference<>();
        // nextStarted consumes what it scans, so the first match is kept in install and the
        // left-hand test short-circuits on later polls. On a miss, compareAndSet(null, null) still
        // succeeds, but install.get() stays null, so polling goes on.
        BackendRule.await(() -> install.get() != null || install.compareAndSet(null, nextStarted(Intent.ACTION_VIEW)) && install.get() != null);
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The download notification is posted under the popup's NOTIFY_ID.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NewVersionPopWindow.NOTIFY_ID);
        assertEquals("开始下载", n.tickerText);
        byte[] served;
        // Fetches the same file directly from Backend and compares it byte for byte with the copy
        // the app saved as app-2.apk in its external Downloads folder.
        try (InputStream in = new URL(Backend.url() + "/files/app-1.1.0.apk").openStream()) { served = in.readAllBytes(); }
        assertArrayEquals(served, Files.readAllBytes(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk").toPath()));
    }

    @Test
    public void sameVersionSaysSo() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Sets the installed version code to 2 so the app counts as up to date. The check then
        // reports through the callback and shows no popup.
        info.setLongVersionCode(2);
        AtomicBoolean noNew = new AtomicBoolean();
        UpdateService.setCalllBack(() -> noNew.set(true));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits on the callback rather than on the screen, because in this case nothing visible
        // changes.
        BackendRule.await(noNew::get);
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void manualCheckAfterTheLaunchPopupWasDismissedShowsItAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendRule.await(() -> shadowOf(app).getLatestPopupWindow() instanceof NewVersionPopWindow);
        PopupWindow launchPop = shadowOf(app).getLatestPopupWindow();
        // The later button must dismiss the launch popup so that a second popup can be told apart
        // from it.
        launchPop.getContentView().findViewById(R.id.version_later).performClick();
        assertFalse(launchPop.isShowing());
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
        BackendRule.await(() -> main.findViewById(R.id.my_setting) != null);
        main.findViewById(R.id.my_setting).performClick();
        // Settings is started for result, so its intent is taken from the for-result queue and the
        // activity is built by hand.
        Activity settings = Robolectric.buildActivity(MySettingActivity_.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.version_check).performClick();
        // The launch popup stays the latest until the manual check shows a new one, so an identity
        // change marks the second popup.
        BackendRule.await(() -> shadowOf(app).getLatestPopupWindow() != launchPop);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop instanceof NewVersionPopWindow && pop.isShowing());
    }

    /** A push message as Umeng's Meizu channel delivers it: a MESSAGE broadcast to the app's Meizu receiver. */
    private void meizuMessage(String title, String url) {
        // The message extra carries the push payload as JSON with display_type custom. The title
        // and url are placed inside its body.
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":"
                        + "{\"ticker\":\"县融媒\",\"title\":\"" + title + "\",\"text\":\"点开看看\",\"url\":\"" + url + "\"}}"));
        // Idling delivers the broadcast to the app's receiver, which must hand the work to
        // UmengNotificationService as a started service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(UmengNotificationService.class.getName(), work.getComponent().getClassName());
        UmengNotificationService service = Robolectric.buildService(UmengNotificationService.class, work).create().get();
        service.onMessage(service, work); // what the service's job engine does with the work it was given
    }

    @Test
    public void twoPushMessagesEachOpenTheirOwnLink() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // remoteid is read before the messages arrive. The two notifications are expected at id
        // and id + 1, so each message takes the next id.
        int id = MyApplication.remoteid;
        String[] titles = {"县里新闻", "乡里新闻"};
        String[] urls = {"https://portal.example/news/1.html", "https://portal.example/news/2.html"};
        meizuMessage(titles[0], urls[0]);
        meizuMessage(titles[1], urls[1]);
        for (int i = 0; i < 2; i++) {
            Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id + i);
            // Inflates the notification's RemoteViews into a throwaway parent so its title and
            // click target can be read. Clicking container must start LinkActivity with that
            // message's url and its own remoteid, not those of the last message.
            View v = n.contentView.apply(app, new FrameLayout(app));
            assertEquals(titles[i], ((TextView) v.findViewById(R.id.title)).getText().toString());
            v.findViewById(R.id.container).performClick();
            Intent open = nextStarted(LinkActivity.class.getName());
            assertEquals(urls[i], open.getStringExtra("url"));
            assertEquals(id + i, open.getIntExtra("remoteid", -1));
        }
    }

    /** The intent WeChat sends back to the app's wxapi activity with its answer. */
    private Intent fromWeChat(Class<? extends Activity> to, BaseResp resp) {
        // toBundle writes the reply's fields. The extras below carry the app id, sender package,
        // SDK version and command type for the WeChat SDK on the receiving side.
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + app.getString(R.string.basic_wx_app_id);
        // The checksum is computed from the same content, SDK version and package placed in the
        // intent, so these three values must change together.
        return new Intent(app, to).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    @Test
    public void weChatPayResultReachesItsHandler() {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // Registered before the pay activity is built, so an event fired during its setup is
        // caught. Returning false is the listener's answer to the bus.
        Ioc.get(EventBus.class).registerListener(UserWXPayEntryActivity.EVENT_PAY, "test", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                result.set(event.getParams());
                return false;
            }
        });
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx2024prepay1";
        // The pay activity must be finishing right after setup, having handled the reply.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).setup().get().isFinishing());
        assertEquals(BaseResp.ErrCode.ERR_OK, result.get()[0]);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginOfNewUserGoesOnToPhoneBinding() {
        // Installing a package named com.tencent.mm with WeChat's certificate lets the WeChat SDK
        // find WeChat installed with the signature it checks for.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechart_login).performClick();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Backend issues an auth code tied to openid oWx000001. The app's exchange of this code
        // must lead it on to phone binding, carrying that user's nickname.
        resp.code = Backend.wxAuthCode("oWx000001");
        resp.state = "wx_login";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup();
        AtomicReference<Intent> bind = new AtomicReference<>();
        // Uses the same keep-the-first-match polling as the install intent above.
        BackendRule.await(() -> bind.get() != null || bind.compareAndSet(null, nextStarted(UserPhoneBindActivity.class.getName())) && bind.get() != null);
        WXUser user = bind.get().getParcelableExtra("user");
        assertEquals("山里人家", user.getNickname());

        Activity binding = Robolectric.buildActivity(UserPhoneBindActivity.class, bind.get()).setup().get();
        ((EditText) binding.findViewById(R.id.phone)).setText("13900000099");
        binding.findViewById(R.id.msg_btn).performClick();
        // First waits for Backend to record an SMS code for the phone, then waits for msg_btn to
        // turn unclickable, which marks the countdown as running. Only then is the Timer there to
        // cancel.
        BackendRule.await(() -> Backend.lastCode("13900000099") != null);
        BackendRule.await(() -> !((TextView) binding.findViewById(R.id.msg_btn)).isClickable());
        BackendRule.stopCountdown(binding);
        ((EditText) binding.findViewById(R.id.pwd)).setText(Backend.lastCode("13900000099"));
        binding.findViewById(R.id.sub_btn).performClick();
        BackendRule.await(binding::isFinishing);
        // Binding must store the WeChat user locally and leave a token behind.
        assertEquals("山里人家", UserDaoOpe.queryAll(app).get(0).getName());
        assertNotNull(TokenUtil.getToken(app));
    }

    /** WeChat's signing certificate, as the WeChat SDK checks it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
