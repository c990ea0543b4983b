/*
 * Connects the magappx screens to the app's login; the user counts as signed in when TokenUtil
 * returns a non-empty token for the application context. afterLogin runs its callback at once when
 * signed in. Otherwise it registers a one-shot lifecycle listener for the calling activity and
 * opens the login screen, so the callback runs when that activity resumes with a token.
 * initYouZanToken needs an instance built with an activity: it sends the current token, stores the
 * three returned shop values through CacheUtils, then fires an event.
 */
package net.duohuo.magappx.main.login;

import cn.com.mivetia.bdy.basic.common.TokenUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.core.ioc.Ioc;

/** Login of the magappx screens, on the app's own login (TokenUtil, LoginActivity). */
public class UserApi {
    /**
     * Passed to afterLogin. Each afterLogin call runs it at most once: either right away, or on
     * the first resume of the calling activity.
     */
    public interface LoginCallBack {
        void onLogin();
    }

    /**
     * The context for the CacheUtils writes in initYouZanToken; the static methods don't use it.
     */
    final Activity activity;

    public UserApi(Activity activity) {
        this.activity = activity;
    }

    /** Signed in when the app's TokenUtil has a token. */
    public static boolean checkLogin() {
        // TextUtils.isEmpty treats both null and "" as signed out.
        return !TextUtils.isEmpty(token());
    }

    public static String token() {
        return TokenUtil.getToken(Ioc.getApplicationContext());
    }

    /** Gets the user's shop (Youzan) login from the site, keeps it, and tells the shop page ("youzanLoginSuccess"). */
    public void initYouZanToken() {
        Net net = Net.url(API.host + "/mag/user/v1/youzan/initToken");
        net.param("token", token());
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed request keeps any earlier stored values and fires no event.
                if (!result.success()) return;
                JSONObject d = result.getData();
                CacheUtils.putString(activity, "yz_access_token", SafeJsonUtil.getString(d, "access_token"));
                CacheUtils.putString(activity, "yz_cookie_key", SafeJsonUtil.getString(d, "cookie_key"));
                CacheUtils.putString(activity, "yz_cookie_value", SafeJsonUtil.getString(d, "cookie_value"));
                // The event fires only after all three values are written, so a listener that
                // reacts to it can read them from CacheUtils.
                Ioc.get(EventBus.class).fireEvent("youzanLoginSuccess");
            }
        });
    }

    /** Runs the callback now when signed in; else opens the login and runs it when the user comes back signed in. */
    public static void afterLogin(final Activity activity, final LoginCallBack callBack) {
        if (checkLogin()) {
            callBack.onLogin();
            return;
        }
        // The listener goes on the Application because login opens another activity; it waits for
        // the calling activity to come back to the front.
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                // Lifecycle events of every other activity are ignored.
                if (a != activity) return;
                // Removed on the first resume whatever the outcome. If the user leaves login
                // without signing in, the callback is dropped, and a new afterLogin call starts
                // over.
                app.unregisterActivityLifecycleCallbacks(this);
                if (checkLogin()) callBack.onLogin();
            }

            public void onActivityDestroyed(Activity a) {
                // If the calling activity is destroyed before it resumes, the listener is removed
                // and the callback never runs.
                if (a == activity) app.unregisterActivityLifecycleCallbacks(this);
            }

            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        // The listener is registered before login opens, so the resume that follows the login
        // screen is not missed.
        UrlSchemeProxy.login(activity).go();
    }
}
