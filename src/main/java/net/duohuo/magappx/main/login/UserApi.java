package net.duohuo.magappx.main.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.mivetia.bdy.basic.common.TokenUtil;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.ioc.Ioc;

/** Login of the magappx screens, on the app's own login (TokenUtil, LoginActivity). */
public class UserApi {
    public interface LoginCallBack {
        void onLogin();
    }

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(TokenUtil.getToken(Ioc.getApplicationContext()));
    }

    /** Runs the callback now when signed in; else opens the login and runs it when the user comes back signed in. */
    public static void afterLogin(final Activity activity, final LoginCallBack callBack) {
        if (checkLogin()) {
            callBack.onLogin();
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                if (a != activity) return;
                app.unregisterActivityLifecycleCallbacks(this);
                if (checkLogin()) callBack.onLogin();
            }

            public void onActivityDestroyed(Activity a) {
                if (a == activity) app.unregisterActivityLifecycleCallbacks(this);
            }

            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        UrlSchemeProxy.login(activity).go();
    }
}
