/*
 * Shared setup and helpers for the circle Robolectric tests. Before each test it starts the
 * backend and initializes CircleSdkConfig with callbacks that open links through IntentUtil and
 * record login and profile requests in links. It then logs in and saves the user and tokens with
 * TokenUtil. During a test, openLink and next build the activity each step starts, returnResult
 * passes results back, and await polls while advancing the main looper. mediaStore and png supply
 * device media, and texts, find and shown read the shown views depth-first.
 */
package com.abc.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.project.fragment.CircleMainFragment;
import com.alibaba.fastjson.JSON;
import com.fennotix.app.BackendRule;
import com.fennotix.app.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.com.mivetia.bdy.basic.common.RSAUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;

/** Starts the backend stand-in, inits the circle module as MyApplication does at app start, then logs user 100001 in as LoginPwdActivity does. */
public abstract class CircleTestBase {
    /**
     * Set in logInAndInit before each test.
     */
    protected Application app;
    /**
     * Records each doLogin call as login and each profile jump as user:<id>, in call order.
     */
    protected final List<String> links = new ArrayList<>();

    @Before
    public void logInAndInit() throws Exception {
        BackendRule.start();
        app = RuntimeEnvironment.getApplication();
        // Links from the module are opened for real, while login and profile requests are only
        // recorded.
        CircleSdkConfig.getInstance().init(app, new CircleSdkConfig.CallBack() {
            public void tokenExpired(Context c) { }
            public void doLogin(Context c) { links.add("login"); }
            public void jumpToOtherPageByLink(String link, Context c) { IntentUtil.openLink(link, c); }
            public void jumpToPersonalHomepage(String userId, Context c) { links.add("user:" + userId); }
        });
        // The login fields are encoded with RSAUtil, and blockingFirst waits for the answer.
        Result<Object> r = RetrofitFactory.getInstance(app).getRetrofit(false, false).create(UserService.class)
                .login(RSAUtil.encode("13900000001"), RSAUtil.encode("media2024"), "0", null, RSAUtil.encode("test"), "m", "b").blockingFirst();
        // getData is untyped, so it is written back to JSON and parsed as User.
        User user = JSON.parseObject(JSON.toJSONString(r.getData()), User.class);
        TokenUtil.saveUser(app, user);
        // Both tokens arrive encoded and are stored decoded; the refresh token is a JSON object
        // whose value field holds it.
        TokenUtil.saveToken(RSAUtil.decode(user.getAccessToken()), RSAUtil.decode(JSON.parseObject(user.getRefreshToken()).getString("value")), app);
    }

    /** Switches MainActivity to its circle tab (the fourth) and returns the tab. */
    protected static CircleMainFragment circleTab(MainActivity main) {
        ((ViewGroup) main.findViewById(com.fennotix.app.R.id.main_tabs)).getChildAt(3).performClick();
        // Waits until the tab's fragment is visible. The returned fragment is the first
        // CircleMainFragment, which exists after that wait.
        await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CircleMainFragment && f.isVisible()));
        return (CircleMainFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CircleMainFragment).findFirst().get();
    }

    /** Opens a link the way the app does and starts the screen it asks for. */
    protected Activity openLink(String link) {
        // A plain activity acts as the sender, so its shadow holds only the intent the link
        // produced.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openLink(link, from);
        return next(from);
    }

    /** Starts the activity the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started screen is built
        // once. The intent must name its component class.
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null) throw new AssertionError("no activity started");
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i);
            // setup runs the activity through create, start and resume with the started intent.
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Like BackendRule.await, but also moves the paused main looper's clock on, so delayed posts (auto refresh, animations) run. */
    protected static void await(BooleanSupplier done) {
        BackendRule.await(() -> {
            // Each poll moves the main looper 200 ms on before checking, so five polls cover one
            // second of delayed work.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /** Hands the result `to` set back to `from`, which started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        // from must have started to's intent for a result, so Robolectric can match the request
        // code. The result code and data are the ones to set.
        Shadows.shadowOf(from).receiveResult(to.getIntent(), Shadows.shadowOf(to).getResultCode(), Shadows.shadowOf(to).getResultIntent());
    }

    /** The user allows storage, and the device's media store holds these files (id = index + 1; .mp4 ones are videos of 5 s). */
    protected void mediaStore(java.io.File... files) {
        // Storage permissions are granted first so that the app's media queries are allowed.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(p);
                // A URI path containing /video/ selects the .mp4 files, and any other path selects
                // the rest. A last segment other than media asks for one row: .../images/media/2
                // returns only the second file.
                boolean video = uri.getPath().contains("/video/"), one = !uri.getLastPathSegment().equals("media");
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(".mp4") != video || one && !uri.getLastPathSegment().equals(String.valueOf(i + 1))) continue;
                    Object[] row = new Object[p.length];
                    for (int k = 0; k < p.length; k++) {
                        // Only _id, _data, date_modified and duration carry real values; every
                        // other requested column reads Camera. date_modified falls with the index
                        // (1000, 999, 998), so the first file is the newest.
                        row[k] = p[k].equals("_id") ? String.valueOf(i + 1) : p[k].equals("_data") ? files[i].getPath() : p[k].equals("date_modified") ? 1000L - i
                                : p[k].equals("duration") ? 5000 : "Camera";
                    }
                    c.addRow(row);
                }
                return c;
            }
            public String getType(android.net.Uri uri) { return null; }
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
            public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
            public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
        for (int i = 0; i < files.length; i++) {
            java.io.File f = files[i];
            // Opening a file's content URI, built from the same id the cursor reports, gives a
            // fresh stream on that file each time.
            Shadows.shadowOf(app.getContentResolver()).registerInputStreamSupplier(android.net.Uri.withAppendedPath(f.getName().endsWith(".mp4")
                    ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i + 1)), () -> {
                try { return new java.io.FileInputStream(f); } catch (java.io.IOException e) { throw new RuntimeException(e); }
            });
        }
    }

    /** A small PNG file of the given size. */
    protected java.io.File png(String name, int w, int h) throws java.io.IOException {
        // Written in the cache dir; calling again with the same name overwrites the file.
        java.io.File f = new java.io.File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The texts of the shown TextViews under v. */
    protected static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        collect(v, l);
        return l;
    }

    private static void collect(View v, List<String> l) {
        // A view that is not VISIBLE hides its whole subtree, and empty texts are skipped. The
        // order is depth-first with parents before children, which tests use to compare positions.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
    }

    /** The first shown view under v that holds the given text (or is an EditText when text is null). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly. EditTexts match only when text is null, so typed input
        // never matches a label search.
        if (text == null ? v instanceof android.widget.EditText : v instanceof TextView && !(v instanceof android.widget.EditText) && text.contentEquals(((TextView) v).getText())) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return (T) f;
        }
        return null;
    }

    /**
     * Joins the shown texts with |, for assertion messages and contains checks.
     */
    protected static String shown(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }
}
