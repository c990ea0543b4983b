/*
 * Wraps a WebView found in the layout. setContentView looks it up, records its original user
 * agent, and sets up JavaScript, DOM storage and the client that shows and hides the progress
 * view. loadUrl then rebuilds the user agent for each URL, adding the user's token only for site
 * or white-listed hosts. addWebObj needs setContentView to have found the WebView first.
 */
package net.duohuo.magappx.common.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennotix.app.R;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * A screen showing a web page (the WebView R.id.webView of its layout): pages of the site and of its white domains
 * get the user's token in the user agent; scheme links open their screens.
 */
public class BaseWebActivity extends MagBaseActivity {
    public WebView webView;
    public WebObj webobj;
    String defaultUserAgent = "";

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View v = findViewById(R.id.webView);
        if (v instanceof WebView) {
            webView = (WebView) v;
            // Captured once, before any change, so each loadUrl appends to the original agent
            // instead of the previous one.
            defaultUserAgent = webView.getSettings().getUserAgentString();
            initWebView();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load ordinary links itself; it is kept from
                // loading only scheme URLs that toUrl handles.
                return UrlScheme.isScheme(url) && UrlScheme.toUrl(BaseWebActivity.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoadProgressView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onWebPageLoadFinished();
            }
        });
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || webView == null) return;
        SiteConfig config = Ioc.get(SiteConfig.class);
        String host = getHost(url);
        // Other hosts get the agent built from an empty token.
        String token = url.startsWith(API.host) || isWhiteDomain(config.domainWhite, host) ? Ioc.get(UserPreference.class).token : "";
        webView.getSettings().setUserAgentString(defaultUserAgent + " " + API.getUserAgent(token));
        webView.loadUrl(url);
    }

    public void addWebObj(WebObj webobj) {
        this.webobj = webobj;
        // Without a WebView, the object is kept but never registered with the page.
        if (webView == null) return;
        webobj.setWebView(webView);
        webView.addJavascriptInterface(webobj, "MagAndroidClient");
    }

    public void showLoadProgressView() {
        View p = findViewById(R.id.web_progress);
        if (p != null) p.setVisibility(View.VISIBLE);
    }

    public void onWebPageLoadFinished() {
        View p = findViewById(R.id.web_progress);
        if (p != null) p.setVisibility(View.GONE);
    }

    public void closeWin() {
        finish();
    }

    /** scheme://host of a URL. */
    public static String getBaseUrl(String url) {
        Uri u = Uri.parse(url);
        return u.getScheme() + "://" + u.getAuthority();
    }

    public static String getHost(String url) {
        String h = Uri.parse(url).getHost();
        return h == null ? "" : h;
    }

    /** Whether the host is one of the comma separated domains or under one of them. */
    public static boolean isWhiteDomain(String domains, String host) {
        // getHost returns an empty string for URLs without a host, so those never match.
        if (TextUtils.isEmpty(domains) || TextUtils.isEmpty(host)) return false;
        for (String d : domains.split(",")) {
            d = d.trim();
            // Only a whole label matches: with entry d, host d or x.d passes but xd does not,
            // because of the leading dot. Blank entries from stray commas are skipped.
            if (!d.isEmpty() && (host.equals(d) || host.endsWith("." + d))) return true;
        }
        return false;
    }
}
