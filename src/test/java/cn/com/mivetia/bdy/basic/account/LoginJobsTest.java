package cn.com.mivetia.bdy.basic.account;

import static com.fennotix.app.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.ForgetPhoneCheckActivity;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.activity.LoginPwdActivity;
import cn.com.mivetia.bdy.basic.activity.RegistActivity;
import cn.com.mivetia.bdy.basic.activity.ResetPasswordActivity;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import com.fennotix.app.BackendRule;
import com.fennotix.app.MainActivity;
import com.fennotix.app.activity.MySettingActivity_;
import stubs.backend.Backend;

/** Login by SMS code, registration, password login, and the mistakes these screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    static final String PHONE = "13912345678";

    @Before
    public void setUp() {
        start();
    }

    /** Backend up and reset; the app's per-process singletons (holding the previous test's application) dropped. */
    static void start() {
        BackendRule.start();
    }

    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps send and waits for the code the backend's SMS outbox got for phone. */
    static String sendCode(Activity a, String phone) {
        return sendCode(a, R.id.phone, R.id.send_btn, phone);
    }

    static String sendCode(Activity a, int phoneId, int sendId, String phone) {
        type(a, phoneId, phone);
        String before = Backend.lastCode(phone);
        a.findViewById(sendId).performClick();
        await(() -> Backend.lastCode(phone) != null && !Backend.lastCode(phone).equals(before));
        await(() -> !a.findViewById(sendId).isClickable());
        BackendRule.stopCountdown(a);
        return Backend.lastCode(phone);
    }

    public static void loginBySms(Activity a, String phone) {
        type(a, R.id.code, sendCode(a, phone));
        a.findViewById(R.id.login_btn).performClick();
        await(a::isFinishing);
    }

    @Test
    public void smsLoginFromTheMyTabShowsTheUserAndLogoutFromSettingsSignsOut() {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(5).performClick();
        await(() -> main.findViewById(R.id.login_container) != null);
        main.findViewById(R.id.login_container).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        loginBySms(a, PHONE);
        assertEquals(200, shadowOf(a).getResultCode());
        assertNotEquals("", TokenUtil.getToken(a));
        assertEquals("用户5678", TokenUtil.getUser(a).getName());
        shadowOf(main).receiveResult(started.intent, 200, null);
        assertEquals("用户5678", ((TextView) main.findViewById(R.id.nickname)).getText().toString());

        main.findViewById(R.id.my_setting).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        Activity settings = Robolectric.buildActivity(MySettingActivity_.class, started.intent).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        await(settings::isFinishing);
        assertEquals(200, shadowOf(settings).getResultCode());
        assertEquals("", TokenUtil.getToken(settings));
        assertNull(TokenUtil.getUser(settings));
        shadowOf(main).receiveResult(started.intent, 200, null);
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void registerThenLoginWithTheNextCode() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        Intent i = shadowOf(login).getNextStartedActivityForResult().intent;
        RegistActivity r = Robolectric.buildActivity(RegistActivity.class, i).setup().get();
        type(r, R.id.code, sendCode(r, PHONE));
        ((CheckBox) r.findViewById(R.id.agree)).setChecked(true);
        r.findViewById(R.id.regist_btn).performClick();
        await(r::isFinishing);
        assertEquals(200, shadowOf(r).getResultCode());
        String first = TokenUtil.getToken(r);
        TokenUtil.deleteToken(r);
        LoginActivity again = open(LoginActivity.class);
        loginBySms(again, PHONE);
        assertNotEquals(first, TokenUtil.getToken(again));
        assertEquals(PHONE.substring(7), TokenUtil.getUser(again).getName().substring(2));
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOneAndAWrongOneIsRefused() {
        LoginActivity l = open(LoginActivity.class);
        loginBySms(l, PHONE);
        TokenUtil.deleteToken(l);
        LoginPwdActivity p = open(LoginPwdActivity.class);
        p.findViewById(R.id.forget).performClick();
        ForgetPhoneCheckActivity f = Robolectric.buildActivity(ForgetPhoneCheckActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        String code = sendCode(f, R.id.phone, R.id.msg_btn, PHONE);
        type(f, R.id.pwd, code.equals("000000") ? "111111" : "000000");
        f.findViewById(R.id.sub_btn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(f.isFinishing()); // a wrong code can be typed again
        type(f, R.id.pwd, code);
        f.findViewById(R.id.sub_btn).performClick();
        await(f::isFinishing);
        ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(f).getNextStartedActivity()).setup().get();
        type(r, R.id.pwd, "abc12345");
        type(r, R.id.pwd2, "abc1234");
        r.findViewById(R.id.sub_btn).performClick();
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(r, R.id.pwd, "ab1");
        r.findViewById(R.id.sub_btn).performClick();
        assertEquals("请输6-20位包含数字和字母的密码", ShadowToast.getTextOfLatestToast());
        type(r, R.id.pwd, "abc12345");
        type(r, R.id.pwd2, "abc12345");
        r.findViewById(R.id.sub_btn).performClick();
        await(r::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        type(p, R.id.phone, PHONE);
        type(p, R.id.pwd, "abc99999");
        p.findViewById(R.id.login_btn).performClick();
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", TokenUtil.getToken(p));
        type(p, R.id.pwd, "abc12345");
        p.findViewById(R.id.login_btn).performClick();
        await(p::isFinishing);
        assertEquals(200, shadowOf(p).getResultCode());
        assertNotEquals("", TokenUtil.getToken(p));
    }

    @Test
    public void mistakesAreRefusedBeforeAnyCall() {
        LoginActivity l = open(LoginActivity.class);
        l.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(l, R.id.phone, "1391234");
        type(l, R.id.code, "123456");
        l.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        RegistActivity r = open(RegistActivity.class);
        type(r, R.id.phone, PHONE);
        type(r, R.id.code, "123456");
        r.findViewById(R.id.regist_btn).performClick();
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        LoginPwdActivity p = open(LoginPwdActivity.class);
        type(p, R.id.phone, PHONE);
        p.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ForgetPhoneCheckActivity f = open(ForgetPhoneCheckActivity.class);
        f.findViewById(R.id.msg_btn).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.sub_btn).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.lastCode(PHONE));
    }
}
