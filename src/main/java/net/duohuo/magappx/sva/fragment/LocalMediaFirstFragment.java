/*
 * Shows a map web page as a tab and connects that page's JavaScript to native code. onCreateView
 * binds the layout and configures the web view through initWebView. onActivityCreated then
 * registers a bridge object whose getLocation handles location permission, and loads the fixed map
 * URL through loadUrl, which picks a user-agent token from login state and host. A page start
 * calls showLoadProgressView and page progress above 50 calls finishProgress; the two share
 * aniWidth and the two animators to grow a top bar and then complete it. A file pick requested by
 * the page waits in mUploadMessage until onActivityResult answers it.
 */
package net.duohuo.magappx.sva.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.R;

import java.io.InputStream;

import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.util.PermissionsChecker;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.AppPreference;
import net.duohuo.magappx.common.web.BaseWebActivity;
import net.duohuo.magappx.common.web.WebObj;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * 地图Fragment
 */
@Deprecated
@FragmentSchemeName("localMedia")
public class LocalMediaFirstFragment extends TabFragment {

    /**
     * Request code passed to startActivityForResult by every openFileChooser overload and matched
     * again in onActivityResult.
     */
    private static final int file_chooser_result_code = 4099;

    WebObj webObj;

    /**
     * Pending page callback kept between openFileChooser and onActivityResult; it is set to null
     * once answered, so each callback receives exactly one value.
     */
    ValueCallback<Uri> mUploadMessage;

    /**
     * Agent string read from the settings at the end of initWebView; loadUrl appends a token part
     * to it, so initWebView must run before the first loadUrl.
     */
    private String defaultUserAgent;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * The loading placeholder is made visible only on the first showLoadProgressView call; later
     * page loads show only the progress bar.
     */
    private boolean firstExecute = true;




    private ImageView commonWebPlaceHolderV;
    AnimationDrawable animationDrawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Binding here fills webView before initWebView touches it, so the bind call has to stay
        // ahead of initWebView.
        View v = inflater.inflate(com.fennotix.app.R.layout.include_webview, null);
        ButterKnife.bind(this, v);
        initWebView();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bridge is built here rather than in onCreateView because its constructor takes the
        // hosting activity. getLocation is called from the page's script thread, so its work is
        // posted to the UI thread.
        webObj = new WebObj((MagBaseActivity) getActivity()) {
            @JavascriptInterface
            @Override
            public void getLocation() {
                LocalMediaFirstFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionsChecker mPermissionsChecker = new PermissionsChecker(LocalMediaFirstFragment.this.getActivity());
                        // When judgePermissions returns true, both location permissions are
                        // requested with request code 4000; otherwise setLocation(true) is called
                        // at once.
                        if (mPermissionsChecker.judgePermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            ActivityCompat.requestPermissions(LocalMediaFirstFragment.this.getActivity(), new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                    4000);
                        } else {
                            setLocation(true);
                        }
                    }
                });
            }

        };
        // The bridge is registered under the name "MagAndroidClient" and given the view before the
        // first load, so the page sees it from the start.
        addWebObj(webObj);
        webObj.setWebView(webView);
        String url = "http://app.example/mag/city/v1/map/mapView";

        loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == file_chooser_result_code && mUploadMessage != null) {
            // A cancelled pick or missing data still delivers null, so the page's pending chooser
            // is always answered.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private String baseUrl;

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        baseUrl = BaseWebActivity.getBaseUrl(url);
        // Picks the user-agent token. When logged in, the app host or a host in domainWhite gets
        // the user token, and a host in domainCooperation gets a token fetched from the server.
        // Anything else, and any load while logged out, gets an empty token. Example: a logged-out
        // user opening the map URL loads at once with the empty token.
        if (UserApi.checkLogin()) {
            SiteConfig cacheConfig = Ioc.get(SiteConfig.class);
            if (url.startsWith("http://app.example/")
                    || BaseWebActivity.isWhiteDomain(cacheConfig.domainWhite,
                    BaseWebActivity.getHost(url))) {

                UserPreference u = Ioc.get(UserPreference.class);
                webSettings.setUserAgentString(defaultUserAgent + " " + API.getUserAgent(u.token));
                webView.loadUrl(url);
            } else if (BaseWebActivity.isWhiteDomain(cacheConfig.domainCooperation,
                    BaseWebActivity.getHost(url))) {
                //cooperationDomain
                Net.url("http://app.example/mag/cloud/cloud/getUnionToken").get(new Task<Result>() {

                    @Override
                    public void onResult(Result res) {
                        // The token is the response's "data" string; it replaces the agent suffix
                        // just before loading.
                        String token = res.json().getString("data");
                        webView.getSettings()
                                .setUserAgentString(defaultUserAgent + " " + API.getUserAgent(token));
                        webView.loadUrl(url);
                    }
                });
            } else {
                webSettings.setUserAgentString(defaultUserAgent + " " + API.getUserAgent(""));
                webView.loadUrl(url);
            }
        } else {
            webSettings.setUserAgentString(defaultUserAgent + " " + API.getUserAgent(""));
            webView.loadUrl(url);
        }
    }

    WebObj webobj;

    public void addWebObj(WebObj webobj) {
        this.webobj = webobj;
        webView.addJavascriptInterface(webobj, "MagAndroidClient");
    }

    private View webProgressView;

    float aniWidth = 0;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    /**
     * Target object for the animators' "width" property; setWidth stores the fraction and sizes
     * the bar to that fraction of display width. Example: 0.8 on a 1080 px wide display gives 864
     * px.
     */
    Object progressAnim = new Object() {
        public void setWidth(float keyboard) {
            aniWidth = keyboard;
            ViewGroup.LayoutParams params = webProgressView.getLayoutParams();
            params.width = (int) (IUtil.getDisplayWidth() * aniWidth);
            webProgressView.setLayoutParams(params);
        }
    };

    /**
     * Resets the width to 0 and cancels a running grow animation, so each page start restarts the
     * bar from empty.
     */
    public void showLoadProgressView() {
        aniWidth = 0;
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        // Views are looked up lazily from getView on first use and cached in fields.
        if (webProgressView == null) {
            webProgressView = getView().findViewById(com.fennotix.app.R.id.web_progress);
        }
        if (commonWebPlaceHolderV == null) {
            commonWebPlaceHolderV = (ImageView) getView().findViewById(com.fennotix.app.R.id.list_empty_image);

            String placeholder_count = getResources().getString(com.fennotix.app.R.string.web_placeholder_count);
            // Only the values "2" and "3" install and start a frame animation; any other value
            // leaves the layout's image as it is and animationDrawable null.
            if ("2".equals(placeholder_count) || "3".equals(placeholder_count)) {

                commonWebPlaceHolderV.setImageResource("2".equals(placeholder_count) ? com.fennotix.app.R.drawable.loading_2 : com.fennotix.app.R.drawable.loading_3);
                animationDrawable = (AnimationDrawable) commonWebPlaceHolderV.getDrawable();
                animationDrawable.start();
            }
        }
        // Without a progress view, the method stops here and no animator is created.
        if (null == webProgressView) {
            return;
        }
        webProgressView.setVisibility(View.VISIBLE);

        if (commonWebPlaceHolderV != null) {
            if (firstExecute) {
                commonWebPlaceHolderV.setVisibility(View.VISIBLE);
                firstExecute = false;
            }
        }

        // Grows from the current width to 80% over 1000 ms; the bar then holds there until
        // finishProgress completes it.
        showAnimator = ObjectAnimator.ofFloat(progressAnim, "width", new float[]{aniWidth, 0.8f}).setDuration(1000);
        showAnimator.start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        MagWebViewClient client = new MagWebViewClient();
        webView.setWebViewClient(client);
        // Below API 19 images start blocked; onPageFinished turns them on once the page has
        // loaded.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        //创建WebChromeClient对象
        WebChromeClient webChromeClient = new WebChromeClient() {


            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissionsCallback callback) {
                // Grants geolocation to every origin that asks, with the last argument false so
                // the grant is not retained.
                callback.invoke(origin, true, false);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts become a short toast and are confirmed at once, so the page's script is
                // not left blocked.
                Ioc.get(IDialog.class).showToastShort(getActivity(), message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
                // Returning true keeps the script waiting until the dialog answers; only which ==
                // -1 confirms, any other value cancels.
                Ioc.get(IDialog.class).showDialog(getActivity(), "提示", message, new DialogCallBack() {

                    @Override
                    public void onClick(int which) {
                        if (which == -1) {
                            jsResult.confirm();
                        } else {
                            jsResult.cancel();
                        }
                    }
                });
                return true;
            }

            // The three overloads all do the same: store the callback and open a chooser limited
            // to images.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String
                    acceptType, String capture) {

                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent
                                .createChooser(i, "完成操作需要使用"),
                        file_chooser_result_code);

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String
                    acceptType) {

                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "完成操作需要使用"),
                        file_chooser_result_code);

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {

                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "完成操作需要使用"),
                        file_chooser_result_code);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The placeholder is hidden once progress passes 20, and the bar is completed once
                // it passes 50.
                if (newProgress > 20 && commonWebPlaceHolderV != null) {
                    if (commonWebPlaceHolderV.getVisibility() == View.VISIBLE) {
                        commonWebPlaceHolderV.setVisibility(View.GONE);
                    }
                }
                if (newProgress > 50) {
                    finishProgress();
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // A match_parent FrameLayout is returned as the loading view for video.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout
                        .setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return frameLayout;
            }

            @Override
            public void onHideCustomView() {
            }

        };
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        try {
            // Wrapped in try so that an exception from setPluginState is printed and the rest of
            // the setup still runs.
            webSettings.setPluginState(WebSettings.PluginState.ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 是否启用支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // website 配置
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        // The same directory serves both the web database and the geolocation database.
        String dir = FileUtil.getDir("webview").getPath();
        webSettings.setDatabasePath(dir);
        //缓存
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = FileUtil.getCacheDir().getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Captured after the other settings and before any loadUrl overwrites the agent with a
        // token suffix.
        defaultUserAgent = webSettings.getUserAgentString();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings
                    .setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.requestFocus();
    }

    public void finishProgress() {
        // Hides the placeholder and stops its frame animation, which runs only when a frame
        // animation was installed.
        if (commonWebPlaceHolderV != null && commonWebPlaceHolderV.getVisibility() == View.VISIBLE) {
            commonWebPlaceHolderV.setVisibility(View.GONE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }

        // Returns early while a hide animation is running, when the bar was never found or when it
        // is already gone, so repeated progress callbacks above 50 start only one hide.
        if (hideAnimator != null || webProgressView == null || webProgressView.getVisibility() == View.GONE) {
            return;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        // Runs from the current width to full width in 100 ms. On end the bar is hidden and
        // hideAnimator cleared, so the next page load can finish again.
        hideAnimator = ObjectAnimator.ofFloat(progressAnim, "width", new float[]{aniWidth, 1f}).setDuration(100);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                webProgressView.setVisibility(View.GONE);
                hideAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }

    /**
     * Empty hook, called from onPageFinished after images are enabled.
     */
    public void onWebPageLoadFinished() {

    }

    public class MagWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Requests ending in "siyuan.otf" are answered with the bundled "fonts/syst.ttf" when
            // isSelectDefault is set. If the asset cannot be opened, the exception is ignored and
            // the normal request goes ahead.
            if (url.endsWith("siyuan.otf")) {
                if (Ioc.get(AppPreference.class).isSelectDefault) {
                    try {
                        InputStream localCopy = Ioc.getApplicationContext().getAssets().open("fonts/syst.ttf");
                        WebResourceResponse response = new WebResourceResponse("application/x-font-ttf",
                                "UTF-8", localCopy);
                        return response;
                    } catch (Exception e) {

                    }
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                // Once the view has a title, every navigation is handed to UrlScheme.toUrl and the
                // web view does not load it itself. Before that, and on any exception, the web
                // view loads the URL itself.
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    UrlScheme.toUrl(getActivity(), url);
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Turns images on for views that started with them blocked, that is below API 19.
            if (webView.getSettings().getLoadsImagesAutomatically() == false) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            onWebPageLoadFinished();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadProgressView();
        }

    }
}
