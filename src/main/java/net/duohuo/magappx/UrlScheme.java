package net.duohuo.magappx;

import cn.com.mivetia.bdy.basic.common.IntentUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fennotix.app.R;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magappx.main.login.UserApi;

/**
 * In-app links {@code <app_code>://name?k=v}: name is a @SchemeName activity (opened with the params as extras) or a
 * @FragmentSchemeName fragment (shown in FragmentDisplayActivity with the params as arguments); needlogin=1 asks for
 * login first. Web links open in the app's web page.
 */
public class UrlScheme {

    public static String appCode() {
        return Ioc.getApplicationContext().getString(R.string.app_code);
    }

    public static boolean isScheme(String url) {
        return url != null && url.startsWith(appCode() + "://");
    }

    /** The scheme name: "mySubscribe" of "app://mySubscribe?needlogin=1". */
    public static String getName(String url) {
        String rest = url.substring(url.indexOf("://") + 3);
        int q = rest.indexOf('?');
        return q < 0 ? rest : rest.substring(0, q);
    }

    /** The query params of a link, decoded. */
    public static Bundle getParamMap(String url) {
        Bundle b = new Bundle();
        if (TextUtils.isEmpty(url)) return b;
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) return b;
        for (String key : uri.getQueryParameterNames()) b.putString(key, uri.getQueryParameter(key));
        return b;
    }

    /** The fragment of a fragment scheme link, its params as arguments; null for other links. */
    public static Fragment urlToFragment(String url) {
        if (!isScheme(url)) return null;
        Class<?> c = UrlSchemeProxy.fragmentClass(getName(url));
        if (c == null) return null;
        try {
            Fragment f = (Fragment) c.newInstance();
            f.setArguments(getParamMap(url));
            return f;
        } catch (Exception e) {
            LogUtil.e("UrlScheme", url + ": " + e);
            return null;
        }
    }

    public static boolean toUrl(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (!isScheme(url)) {
            if (url.matches("(?i)^https?://.*")) {
                openLink(context, url);
                return true;
            }
            return false;
        }
        final Intent intent = UrlSchemeProxy.intent(context, getName(url));
        if (intent == null) {
            LogUtil.e("UrlScheme", "no screen for " + url);
            return false;
        }
        Bundle params = getParamMap(url);
        intent.putExtras(params);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("1".equals(params.getString("needlogin")) && context instanceof Activity) {
            UserApi.afterLogin((Activity) context, new UserApi.LoginCallBack() {
                @Override
                public void onLogin() {
                    context.startActivity(intent);
                }
            });
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    /** Web links open in the app's web page. */
    static void openLink(Context context, String url) {
        IntentUtil.openLink(url, context);
    }
}
