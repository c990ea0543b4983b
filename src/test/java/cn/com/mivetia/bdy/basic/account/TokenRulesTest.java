/*
 * Exercises the account rules against the stub backend through the app's own Retrofit services:
 * requesting an SMS code, registering, SMS and password login refusals, and then access token
 * expiry and logout. Every request except the last goes through call. call subscribes the way the
 * screens do and holds the test until RetrofitObserver hands a Result to onSuccess, so refusals
 * with error codes still come back as Result objects to assert on. signIn stores a successful
 * answer in TokenUtil, and every later request in the same test runs with those saved tokens.
 */
package cn.com.mivetia.bdy.basic.account;

import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.start;
import static com.fennotix.app.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.history.HistoryService;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;
import com.alibaba.fastjson.JSON;
import stubs.backend.Backend;

/** The rules the account jobs rest on, through the app's services, RetrofitObserver, TokenRefresh and TokenUtil. */
@RunWith(RobolectricTestRunner.class)
public class TokenRulesTest {
    /**
     * Each SMS code, register and login in both tests uses this number, so Backend.lastCode(PHONE)
     * always reads the code sent most recently.
     */
    static final String PHONE = "13912345678";
    Application app;
    UserService users;

    @Before
    public void setUp() {
        start();
        app = RuntimeEnvironment.getApplication();
        users = RetrofitFactory.getInstance(app).getRetrofit(false, false).create(UserService.class);
    }

    /** Runs the call as the screens do (io, answer on the main thread through RetrofitObserver); returns what onSuccess got. */
    <T extends Result> T call(Observable<T> o) {
        // Holds the answer handed from the observer's callback; null means not yet answered, which
        // is the condition await polls for.
        AtomicReference<T> got = new AtomicReference<>();
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<T>(app) {
            @Override
            public void onSuccess(T t) {
                got.set(t);
            }

            @Override
            public void onFinish() {
            }
        });
        // Returns only once onSuccess has stored a non-null result, so this suits only requests
        // that reach onSuccess; the logout case in the second test subscribes by hand instead.
        await(() -> got.get() != null);
        return got.get();
    }

    /**
     * The data of the answer is the SMS token; register and login pass it back together with the
     * code the stub recorded for PHONE.
     */
    String code() {
        return call(users.requestMsgCode(RSAUtil.encode(PHONE), "SMS_210001")).getData().toString();
    }

    void signIn(Result<?> r) {
        // getData arrives untyped, so it is written to JSON and parsed again to get a User.
        User u = JSON.parseObject(JSON.toJSONString(r.getData()), User.class);
        TokenUtil.saveUser(app, u);
        // Both tokens arrive RSA-encoded; the refresh token is itself a JSON object whose "value"
        // field holds the encoded string, and TokenUtil keeps the decoded values.
        TokenUtil.saveToken(RSAUtil.decode(u.getAccessToken()), RSAUtil.decode(JSON.parseObject(u.getRefreshToken()).getString("value")), app);
    }

    @Test
    public void smsCodeThenRegisterThenLoginAndWrongCodeOrPasswordRefusedWithTheMessage() {
        String token = code();
        // Picks a code that cannot match the real one: "111111" when the real code is "000000",
        // otherwise "000000".
        Result<User> wrong = call(users.register(RSAUtil.encode(PHONE), RSAUtil.encode("000000".equals(Backend.lastCode(PHONE)) ? "111111" : "000000"), "0", token, RSAUtil.encode("d"), "m", "b"));
        assertEquals("验证码错误", wrong.getMsg());
        assertEquals(200, (int) call(users.register(RSAUtil.encode(PHONE), RSAUtil.encode(Backend.lastCode(PHONE)), "0", token, RSAUtil.encode("d"), "m", "b")).getCode());
        // The code was already spent on register, so logging in with it is refused until a fresh
        // code is requested.
        Result<Object> used = call(users.login(RSAUtil.encode(PHONE), RSAUtil.encode(Backend.lastCode(PHONE)), "1", token, RSAUtil.encode("d"), "m", "b"));
        assertEquals("验证码无效，请重新获取", used.getMsg());
        token = code();
        Result<Object> ok = call(users.login(RSAUtil.encode(PHONE), RSAUtil.encode(Backend.lastCode(PHONE)), "1", token, RSAUtil.encode("d"), "m", "b"));
        assertEquals(200, (int) ok.getCode());
        signIn(ok);
        assertEquals(PHONE, RSAUtil.decode(TokenUtil.getUser(app).getPhone()));
        // The account was made by SMS and has no password, so a password login is refused with
        // 2023; a number never registered gets 525 with its own message.
        Result<Object> noPassword = call(users.login(RSAUtil.encode(PHONE), RSAUtil.encode("abc12345"), "0", null, RSAUtil.encode("d"), "m", "b"));
        assertEquals(2023, (int) noPassword.getCode());
        Result<Object> unknown = call(users.login(RSAUtil.encode("13700000000"), RSAUtil.encode("abc12345"), "0", null, RSAUtil.encode("d"), "m", "b"));
        assertEquals(525, (int) unknown.getCode());
        assertEquals("该手机号未注册，请先注册", unknown.getMsg());
    }

    @Test
    public void expiredTokenRefreshedOn401AndTheRetriedCallSucceeds_413LogsOut() {
        String token = code();
        signIn(call(users.register(RSAUtil.encode(PHONE), RSAUtil.encode(Backend.lastCode(PHONE)), "0", token, RSAUtil.encode("d"), "m", "b")));
        HistoryService history = RetrofitFactory.getInstance(app).getRetrofit(false, false).create(HistoryService.class);
        String old = TokenUtil.getToken(app);
        // From here every access token the stub issued counts as expired, so the next request must
        // get 401.
        Backend.expireAccessTokens();
        assertEquals(401, (int) call(history.collects(1, 10)).getCode());
        // The refresh runs after the 401 has already reached onSuccess; waiting for the saved
        // token to change makes the retry go out with the new token.
        await(() -> !old.equals(TokenUtil.getToken(app)));
        assertEquals(200, (int) call(history.collects(1, 10)).getCode());

        token = code();
        // A password reset with a fresh code; the request that follows is expected to end in
        // logout instead of an answer.
        assertEquals(200, (int) call(users.forget(RSAUtil.encode("abc12345"), RSAUtil.encode(PHONE), RSAUtil.encode(Backend.lastCode(PHONE)), token)).getCode());
        AtomicReference<Boolean> answered = new AtomicReference<>(false);
        // A real Activity serves as the observer's context, so the started login screen can be
        // read from its shadow.
        android.app.Activity screen = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        history.collects(1, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<?>>(screen) {
            @Override
            public void onSuccess(Result<?> r) {
                answered.set(true);
            }

            @Override
            public void onFinish() {
            }
        });
        // Logout happens asynchronously, so the test waits until some activity has been started.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登陆过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // After logout both saved tokens are empty strings and onSuccess never ran.
        assertEquals("", TokenUtil.getToken(app));
        assertEquals(false, answered.get());
        assertEquals("", TokenUtil.getRefreshToken(app));
    }
}
