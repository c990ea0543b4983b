// Stand-in for the Youzan SDK (com.youzan.sdk.web.plugin): a WebView for the shop pages. It puts the synced token into the
// page cookies, offers the page a "YouzanJsBridge" (needLogin, share), asks the chooser event for files and shares the page.
package com.youzan.sdk.web.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;

public class YouzanBrowser extends WebView implements YouzanClient {
    private static final int REQUEST_FILE = 0x1001;
    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;
    private AbsShareEvent shareEvent;
    private YouzanToken token;
    private ValueCallback<Uri[]> fileCallback;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "YouzanJsBridge");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (chooserEvent == null) return false;
                if (fileCallback != null) fileCallback.onReceiveValue(null);
                fileCallback = callback;
                chooserEvent.call(YouzanBrowser.this, params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
    }

    @Override
    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    @Override
    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    @Override
    public void subscribe(AbsShareEvent event) {
        shareEvent = event;
    }

    @Override
    public void loadUrl(String url) {
        putCookie(url);
        super.loadUrl(url);
    }

    public void sync(YouzanToken token) {
        this.token = token;
        putCookie(getUrl());
    }

    public void sharePage() {
        if (shareEvent != null) shareEvent.call(this, new GoodsShareModel(getTitle(), "", "", getUrl()));
    }

    public void receiveFile(int requestCode, Intent data) {
        if (requestCode != REQUEST_FILE || fileCallback == null) return;
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, data));
        fileCallback = null;
    }

    public boolean pageGoBack() {
        if (!canGoBack()) return false;
        goBack();
        return true;
    }

    private void putCookie(String url) {
        if (url == null || token == null || token.getCookieKey() == null || token.getCookieKey().isEmpty()) return;
        CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
    }

    private class Bridge {
        @JavascriptInterface
        public void needLogin() {
            post(() -> {
                boolean synced = token != null && token.getAccessToken() != null && !token.getAccessToken().isEmpty();
                if (authEvent != null) authEvent.call(YouzanBrowser.this, synced);
            });
        }

        @JavascriptInterface
        public void share(String title, String desc, String imgUrl, String link) {
            post(() -> {
                if (shareEvent != null) shareEvent.call(YouzanBrowser.this, new GoodsShareModel(title, desc, imgUrl, link));
            });
        }
    }
}
