/*
 * Robolectric tests drive the profile and account screens from tap to stored result against the
 * test Backend, starting every test signed in by SMS as PHONE. tick advances the main looper's
 * clock in 100 ms steps until a condition holds, which lets delayed retries run. editFrom plays a
 * full round trip through a screen started for result: tap, fill, submit, wait for it to finish,
 * hand the result back. relogin wipes the stored token and user and signs in again, so the values
 * it returns are what the server kept rather than what the screen cached.
 */
package cn.com.mivetia.bdy.basic.account;

import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.loginBySms;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.open;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.sendCode;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.start;
import static cn.com.mivetia.bdy.basic.account.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.AccountAndSaveActivity;
import cn.com.mivetia.bdy.basic.activity.LoginActivity;
import cn.com.mivetia.bdy.basic.activity.LoginPwdActivity;
import cn.com.mivetia.bdy.basic.activity.UserProfileActivity;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import com.fennotix.app.BackendRule;
import stubs.backend.Backend;

/** The profile: nickname, signature, sex, avatar; phone and password changes from account and security. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Shown masked as 139****5678 on the account screen: the first three and last four digits are
     * kept.
     */
    static final String PHONE = "13912345678";

    @Before
    public void setUp() {
        // Runs before every test, so each one begins signed in as PHONE.
        start();
        loginBySms(open(LoginActivity.class), PHONE);
    }

    /** Waits while the main looper's clock runs (screens retry a 401 after 2 s). */
    static void tick(BooleanSupplier done) {
        // The deadline is wall-clock time, while each loop moves the looper's clock by 100 ms, so
        // simulated time runs well ahead of real time; 20 loops already pass a 2 s delay.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The real sleep gives background network threads time to deliver answers that the
                // next looper step can then handle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the screen a tap started for result, runs fill on it, taps sub_btn, hands its result back. */
    static <T extends Activity> T editFrom(Activity from, Class<T> c, int tapId, java.util.function.Consumer<T> fill) {
        from.findViewById(tapId).performClick();
        // Null, and a NullPointerException next, when the tap started nothing for result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Built from the very intent that was started, so the edit screen sees the extras the
        // caller put in, such as "value".
        T edit = Robolectric.buildActivity(c, started.intent).setup().get();
        fill.accept(edit);
        edit.findViewById(R.id.sub_btn).performClick();
        tick(edit::isFinishing);
        // 200 is the result code these edit screens set on success, not RESULT_OK.
        assertEquals(200, shadowOf(edit).getResultCode());
        // Delivered with null data, so the caller has to take the new value from its stored user.
        shadowOf(from).receiveResult(started.intent, 200, null);
        return edit;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in again from scratch: the user then comes from the backend. */
    static User relogin() {
        // Both the token and the locally stored user are cleared, so the user read after the new
        // login comes from the backend.
        TokenUtil.deleteToken(RuntimeEnvironment.getApplication());
        UserDaoOpe.deleteAllData(RuntimeEnvironment.getApplication());
        LoginActivity l = open(LoginActivity.class);
        loginBySms(l, PHONE);
        return TokenUtil.getUser(l);
    }

    @Test
    public void nicknameSavedAfterTheExpiredTokenIsRefreshedAndTheCallRetried() {
        UserProfileActivity p = open(UserProfileActivity.class);
        String token = TokenUtil.getToken(p);
        Backend.expireAccessTokens();
        editFrom(p, cn.com.mivetia.bdy.basic.activity.UserInfoEditActivity.class, R.id.name_edit, e -> type(e, R.id.edit_text, "小明"));
        // A different token proves the expired one was refreshed before the name was saved.
        assertNotEquals(token, TokenUtil.getToken(p));
        assertEquals("小明", text(p, R.id.name));
        // a signature sent with an expired token, and the screen closed at once: no retry after it is closed
        Backend.expireAccessTokens();
        // Kept to see when the refresh after the signature tap has replaced it.
        String expired = TokenUtil.getToken(p);
        p.findViewById(R.id.signature_edit).performClick();
        Activity sign = Robolectric.buildActivity(cn.com.mivetia.bdy.basic.activity.UserSignEditActivity.class, shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
        type(sign, R.id.edit_text, "说走就走");
        sign.findViewById(R.id.sub_btn).performClick();
        // Closed straight after the tap, before the expired call has been answered.
        sign.finish();
        tick(() -> !expired.equals(TokenUtil.getToken(p)));
        // Each loop sleeps at least 10 ms and moves the looper 100 ms, so 500 ms of real time
        // gives at most about 50 loops, up to about 5 s of looper time.
        long end = System.currentTimeMillis() + 500;
        tick(() -> System.currentTimeMillis() > end); // past the two seconds, and a retry's answer
        // After relogin both values come from the server: the name from the first part is kept,
        // and the signature sent from the closed screen was never stored.
        assertEquals("小明", relogin().getName());
        assertNotEquals("说走就走", TokenUtil.getUser(p).getAutograph());
    }

    @Test
    public void avatarSexAndSignatureShownAndStored() throws Exception {
        UserProfileActivity p = open(UserProfileActivity.class);
        p.findViewById(R.id.headpic_edit).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.list);
        // Row 1 of the photo popup starts the gallery pick checked below.
        list.getAdapter().getView(1, null, list).findViewById(R.id.text).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A fake gallery answer; the screen then starts a crop and names its output in
        // EXTRA_OUTPUT.
        shadowOf(p).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an 8×8 JPEG where the crop would have put its output: the external pictures
        // folder, under the uri's last path segment.
        try (FileOutputStream o = new FileOutputStream(new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Waits for the upload's success toast, after which the stored user has its new photo.
        BackendRule.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String photo = TokenUtil.getUser(p).getPhoto();
        // The photo is an address served by the backend under /files/.
        assertTrue(photo, photo.startsWith(Backend.url() + "/files/"));

        p.findViewById(R.id.sex_edit).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list = pop.getContentView().findViewById(R.id.list);
        // Row 1 of the sex popup selects the value shown as 女 and stored as 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.text).performClick();
        assertEquals("女", text(p, R.id.sex));
        BackendRule.await(() -> TokenUtil.getUser(p).getSex() == 1); // saved once the backend took it (with the photo)

        editFrom(p, cn.com.mivetia.bdy.basic.activity.UserSignEditActivity.class, R.id.signature_edit, e -> type(e, R.id.edit_text, "热爱生活"));
        assertEquals("热爱生活", text(p, R.id.signature));

        // All three edits must have reached the server to come back after a fresh login.
        User u = relogin();
        assertEquals("热爱生活", u.getAutograph());
        assertEquals(1, (int) u.getSex());
        assertEquals(photo, u.getPhoto());
    }

    @Test
    public void accountAndSecurityShowsTheMaskedPhoneAndChangesPhoneAndPassword() {
        AccountAndSaveActivity a = open(AccountAndSaveActivity.class);
        // The phone stored at login, masked.
        assertEquals("139****5678", text(a, R.id.phone_text));
        String newPhone = "13800001111";
        editFrom(a, cn.com.mivetia.bdy.basic.activity.UserPhoneEditActivity.class, R.id.phone_edit, e -> {
            // The edit screen gets the current phone in its "value" extra.
            assertEquals(PHONE, e.getIntent().getStringExtra("value"));
            type(e, R.id.phone, PHONE);
            e.findViewById(R.id.msg_btn).performClick();
            // Requesting a code for an unchanged phone is refused with a toast and no request.
            assertEquals("手机号码没有变化", ShadowToast.getTextOfLatestToast());
            // The code sent to the new phone goes into the pwd field, which is the verification
            // code field on this screen.
            type(e, R.id.pwd, sendCode(e, R.id.phone, R.id.msg_btn, newPhone));
        });
        // The account screen shows the new number masked the same way.
        assertEquals("138****1111", text(a, R.id.phone_text));

        a.findViewById(R.id.pwd_edit).performClick();
        cn.com.mivetia.bdy.basic.activity.UserPasswordEditActivity w = Robolectric.buildActivity(
                cn.com.mivetia.bdy.basic.activity.UserPasswordEditActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("138****1111", text(w, R.id.phone));
        // The last code for this phone before the tap, so a new one can be told apart.
        String before = Backend.lastCode(newPhone);
        w.findViewById(R.id.msg_btn).performClick();
        // Both conditions must hold: a new code exists and the button is disabled while its
        // countdown runs.
        BackendRule.await(() -> !Backend.lastCode(newPhone).equals(before) && !w.findViewById(R.id.msg_btn).isClickable());
        BackendRule.stopCountdown(w);
        type(w, R.id.code, Backend.lastCode(newPhone));
        type(w, R.id.pwd, "abc12345");
        type(w, R.id.pwd2, "abc12346");
        w.findViewById(R.id.sub_btn).performClick();
        // Mismatched passwords are refused on the screen itself with a toast.
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(w, R.id.pwd2, "abc12345");
        w.findViewById(R.id.sub_btn).performClick();
        tick(w::isFinishing);

        // Signing in with the new phone and new password proves that both changes reached the
        // server.
        TokenUtil.deleteToken(a);
        LoginPwdActivity l = open(LoginPwdActivity.class);
        type(l, R.id.phone, newPhone);
        type(l, R.id.pwd, "abc12345");
        l.findViewById(R.id.login_btn).performClick();
        tick(l::isFinishing);
        assertEquals(200, shadowOf(l).getResultCode());
    }
}
