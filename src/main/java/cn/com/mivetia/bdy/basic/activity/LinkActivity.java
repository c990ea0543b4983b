/*
 * Sets up a WebView from the launch intent and loads the given address in it. The host of the
 * first url is compared with the host of RetrofitFactory.GankHost, and that decides for the whole
 * screen whether the JSMethods bridge is attached and whether the stored token goes into the first
 * request's headers. In-page navigation stays in this WebView only while the target is an http(s)
 * link on the same side, app host or not, as the start page; every other link goes to
 * IntentUtil.openLink. Lifecycle, back-key and permission callbacks are forwarded to the WebView
 * or JSMethods, and onDestroy nulls webView so later callbacks skip it.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.JSMethods;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页：http 链接与推送消息，extras：url、title、remoteid（推送通知id）；只有本站网页能用 JSMethods、收到 token
 */
public class LinkActivity extends BaseActivity {
    WebView webView;
    ImageView mBack;
    TextView title;
    ProgressBar mProgress;
    /**
     * Built in init for every page but registered with the WebView only for app pages; it also
     * receives the permission results. It stays null when onCreate finishes early.
     */
    private JSMethods jsMethods;
    /**
     * Fixed at creation: its host alone decides the bridge, the token and which links stay in this
     * view, even after the page has navigated elsewhere.
     */
    private String url;
    /**
     * When non-null, it pins the header title, and onReceivedTitle then ignores the page's own
     * titles.
     */
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        // When setBlackStatusBarColorOnly reports success, the bar takes the theme's textBgColor;
        // otherwise the plain window colour is used.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        webView = (WebView) findViewById(R.id.web);
        mBack = (ImageView) findViewById(R.id.back_btn);
        title = (TextView) findViewById(R.id.title);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        pageTitle = intent.getStringExtra("title");
        // -1 is the "not from a notification" default; 0 is still treated as a real notification
        // id because the test is >= 0.
        int remoteid = intent.getIntExtra("remoteid", -1);
        if (remoteid >= 0) {//从推送通知打开，清除该通知
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(remoteid);
        }
        // A null or empty url closes the screen, and the return keeps init from binding listeners
        // and loading on a finishing activity; the notification above has already been cleared by
        // then.
        if (url == null || "".equals(url)) {
            finish();
            return;
        }
        if (pageTitle != null) {
            title.setText(pageTitle);
        }
        init();
    }

    void init() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        jsMethods = new JSMethods(this, webView, null);
        // Decided once, from the start url; because shouldOverrideUrlLoading sends cross-side
        // links out, followed links keep the page on the same side.
        if (isAppPage(url)) {
            webView.addJavascriptInterface(jsMethods, JSMethods.JS_INTERFACE_NAME);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http") && isAppPage(link) == isAppPage(url)) {
                    // Loads issued here carry no extra headers; only the first load below sends
                    // showin and token.
                    view.loadUrl(link);
                } else {//站内链接，如 bdy://article?id=1；另一站点的网页在新的页面打开
                    IntentUtil.openLink(link, LinkActivity.this);
                }
                // True in both branches tells the WebView not to load the link itself, since it
                // has already been handled.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar hides only at exactly 100 and shows again as soon as a new load reports
                // less.
                mProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String text) {
                // The page's title is used only when no title extra was given.
                if (pageTitle == null) {
                    title.setText(text);
                }
                super.onReceivedTitle(view, text);
            }
        });
        // Headers for the first load only: showin=app always, and the token only when one is
        // stored and the start page is on the app host.
        Map<String, String> map = new HashMap<>();
        map.put("showin", "app");
        String token = TokenUtil.getToken(this);
        if (!"".equals(token) && isAppPage(url)) {
            map.put("token", token);
        }
        webView.loadUrl(url, map);
    }

    /** Pages of the app's own server get the script interface and the login token; other sites get neither. */
    private static boolean isAppPage(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equals(Uri.parse(RetrofitFactory.GankHost).getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 reacts only to the first event of a held key; each press steps
        // back one history entry, and with no history left super handles the key and closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code passes straight to super without a reload.
        if (requestCode == 260 && resultCode == 200 && webView != null) {//网页要求登录后返回
            webView.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null when onCreate finished before init, so the guard keeps those results from throwing.
        if (jsMethods != null) {
            jsMethods.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the page's timers and media in step with the activity;
        // webView is null only after onDestroy.
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, then nulled so the null checks in onKeyDown,
            // onActivityResult, onResume and onPause skip it afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
