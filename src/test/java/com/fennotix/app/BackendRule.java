package com.fennotix.app;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.TokenRefresh;

import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.PushAgent;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per JVM on a free loopback port and points the app at it (api.host). */
public class BackendRule {
    /**
     * Read and written only inside the synchronized start().
     */
    static boolean started;

    public static synchronized void start() {
        try {
            if (!started) {
                // Port 0 lets the backend pick a free port; url() then carries it.
                Backend.start(0);
                started = true;
            } else {
                // Later tests reuse the running server but start from its reset data.
                Backend.reset();
            }
            // Set on every start, since a test may restart the backend.
            System.setProperty("api.host", Backend.url());
            // each test has a new Application: the app's Retrofit and token-refresh singletons must use this one, as in one app run
            for (Field f : new Field[]{RetrofitFactory.class.getDeclaredField("mRetrofitFactory"), TokenRefresh.class.getDeclaredField("tokenRefresh")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
            // FileProvider keeps the folders of the first app that asked (each test's app has its own)
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // ButterKnife's clicks re-enable in a post that is lost when a test ends before it runs (each test has a new main looper)
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops the push SDK's PushAgent and its store singletons: they keep the Application that first asked, and each test
     * has a new one. Called before a test's Application starts (a class's @BeforeClass, the previous test's @After).
     */
    public static void resetPush() {
        try {
            for (Field f : new Field[]{PushAgent.class.getDeclaredField("singleton"), MessageSharedPrefs.class.getDeclaredField("c")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Stops a screen's send-code countdown: its 60 s Timer outlives the test and would tick into the next test's set-up. */
    public static void stopCountdown(android.app.Activity screen) {
        try {
            // Only the screen's own class is searched, not its superclasses; the field must be a
            // java.util.Timer named "timer".
            Field timer = screen.getClass().getDeclaredField("timer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(screen)).cancel();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (background calls answer on it); fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the posts due now first, since background answers are posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one that holds on the last poll
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // Gives the background threads real time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
