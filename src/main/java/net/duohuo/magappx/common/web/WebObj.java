/*
 * Holds the state the page's scripts share with the app: config stores the page's parsed JSON,
 * getLocation starts a location lookup, and every answer goes back through jsCallBack. The WebView
 * is kept as an Object so either the system WebView or the Tencent one can be set, and jsCallBack
 * dispatches on its type.
 */
package net.duohuo.magappx.common.web;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.LocationCmp;

/**
 * The app's side of a web page ("MagAndroidClient" in its scripts): the page's config (share data ...) and the
 * location; answers reach the page's MagAndroidCallBack(name, json).
 */
public class WebObj {
    final MagBaseActivity activity;
    Object webView;
    JSONObject configJo;

    public WebObj(MagBaseActivity activity) {
        this.activity = activity;
    }

    public MagBaseActivity getActivity() {
        return activity;
    }

    public void setWebView(android.webkit.WebView webView) {
        this.webView = webView;
    }

    public void setWebView(com.tencent.smtt.sdk.WebView webView) {
        this.webView = webView;
    }

    public JSONObject getConfigJo() {
        return configJo;
    }

    /** The page gives its config: {"key", "type", "cateName", "toUserId", "shareData": {...}}. */
    @JavascriptInterface
    public void config(String json) {
        try {
            configJo = JSON.parseObject(json);
        } catch (Exception e) {
            // Invalid JSON clears the previous config, so getConfigJo returns null after a bad
            // call.
            configJo = null;
        }
    }

    /** The page asks where the user is. */
    @JavascriptInterface
    public void getLocation() {
        // Bridge methods run off the UI thread, so the lookup is started on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLocation(true);
            }
        });
    }

    /** Answers the page's location request: the fix when allowed, else an error. */
    public void setLocation(boolean allowed) {
        if (!allowed) {
            jsCallBack("getLocation", "{\"success\":false}");
            return;
        }
        Ioc.get(LocationCmp.class).getLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation l) {
                JSONObject j = new JSONObject();
                // Coordinates are sent whenever a fix arrives, but success is true only when that
                // fix names a city.
                j.put("success", l != null && l.getCity() != null);
                if (l != null) {
                    j.put("lat", l.getLatitude());
                    j.put("lng", l.getLongitude());
                    j.put("city", l.getCity());
                }
                jsCallBack("getLocation", j.toJSONString());
            }

            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }
        });
    }

    public void jsCallBack(String name, String json) {
        // toJSONString quotes and escapes the name as a string literal, while json goes in raw and
        // must already be valid JSON. The && guard keeps pages without the callback free of script
        // errors.
        final String js = "javascript:window.MagAndroidCallBack&&MagAndroidCallBack(" + JSON.toJSONString(name) + "," + json + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no WebView set, the answer is dropped.
                if (webView instanceof android.webkit.WebView) ((android.webkit.WebView) webView).loadUrl(js);
                else if (webView instanceof com.tencent.smtt.sdk.WebView) ((com.tencent.smtt.sdk.WebView) webView).loadUrl(js);
            }
        });
    }
}
