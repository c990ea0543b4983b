/*
 * Hosts a YouzanBrowser page and connects the SDK's login, file-chooser and share events to the
 * app. onCreate subscribes the event handlers and adds a JavaScript bridge whose getLocation
 * checks location permission. It then loads the "url" intent extra and registers a
 * "youzanLoginSuccess" bus listener that pushes the cached token into the browser and reloads it.
 * getToken rebuilds the token from three cached strings, which the auth handler blanks before it
 * fetches a new token or sends the user to login. Sharing fills a Share and a Collect and shows a
 * SharePopWindow, and onDestroy removes the bus listener.
 */
package net.duohuo.magappx.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

import net.duohuo.core.annotation.Inject;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.chat.util.PermissionsChecker;
import net.duohuo.magappx.common.comp.share.Collect;
import net.duohuo.magappx.common.comp.share.ReportComp;
import net.duohuo.magappx.common.comp.share.Share;
import net.duohuo.magappx.common.comp.share.SharePopWindow;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.web.BaseWebActivity;
import net.duohuo.magappx.common.web.WebObj;
import net.duohuo.magappx.main.login.UserApi;

public class YouzanActivity extends BaseWebActivity {
    private static final int CODE_REQUEST_LOGIN = 0x101;
    @BindView(R.id.navi_close_text)
    View closeV;

    @BindView(com.umeng.R.id.webView)
    YouzanBrowser mView;
    String url;
    @Inject
    EventBus bus;

    /**
     * One token object is reused; getToken overwrites its three fields from the cache on every
     * call.
     */
    private YouzanToken mYouzanToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan);
        // The handlers are subscribed before loadUrl runs below, so they exist before the first
        // page starts loading.
        setupYouzanView(mView);
        url = getIntent().getStringExtra("url");

        mYouzanToken = new YouzanToken();
        // Methods marked @JavascriptInterface are called from the page on a browser thread, not
        // the UI thread, so the permission work is posted with runOnUiThread.
        addWebObj(new WebObj(this){
            @Override
            @JavascriptInterface
            public void getLocation() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionsChecker permissionsChecker = new PermissionsChecker(getActivity());
                        // When judgePermissions returns true, both location permissions are
                        // requested with request code 4000; otherwise setLocation(true) is called
                        // directly.
                        if (permissionsChecker.judgePermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 4000);
                        } else {
                            setLocation(true);
                        }

                    }
                });

            }
        });
        loadUrl(url);


        getNavigator().setAction(R.drawable.navi_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.sharePage();
            }
        });

        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWin();
            }
        });
        // The listener is keyed by the simple class name so onDestroy can remove exactly this one.
        // The token is synced before reload so that the reloaded page uses the new login.
        bus.registerListener("youzanLoginSuccess", getClass().getSimpleName(), new OnEventListener(){

            @Override
            public boolean doInUI(Event eobj) {
                // 登录完成后，同步登录信息到有赞
                mView.sync(getToken());
                mView.reload();
                return super.doInUI(eobj);
            }


        });

    }

    /**
     * Returns false at the first PERMISSION_DENIED entry; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化 WebView 配置
     */
    @Override
    public void initWebView(){
        //initWebView方法屏蔽BasewebView中初始化
    };

    //用loadUrl加载网页
    @Override
    public void loadUrl(String url){
        mView.loadUrl(url);
    }

    /**
     * 添加事件响应
     */
    private void setupYouzanView(final YouzanClient client) {
        client.subscribe(new AbsAuthEvent() {
            /**
             * 在需要登录时会回调此方法
             * @param view  发生该事件的 {@link YouzanBrowser}
             * @param isSync 调用 sdk 的 {@link YouzanBrowser#sync(YouzanToken)} 时又未登录的状态，此时需要开发者自己实现登录体系
             */
            @Override
            public void call(View view, boolean isSync) {

                // isSync is true when syncing a token found no login. The cached token parts are
                // then blanked, and a logged-in app user gets a new token through initYouZanToken.
                // Anyone else is sent to login and this page closes. Without isSync, the user is
                // always sent to login.
                if (isSync) {
                    // 清除缓存的有赞登录信息
                    try {
                        CacheUtils.putString(YouzanActivity.this, "yz_access_token", "");
                        CacheUtils.putString(YouzanActivity.this, "yz_cookie_key", "");
                        CacheUtils.putString(YouzanActivity.this, "yz_cookie_value", "");
                    }catch (Exception e){

                    }

                    if(UserApi.checkLogin()){
                        new UserApi(YouzanActivity.this).initYouZanToken();
                    }else{
                        UrlSchemeProxy.login(YouzanActivity.this).go();
                        finish();
                    }

                }else{
                    UrlSchemeProxy.login(YouzanActivity.this).go();
                    finish();
                }
            }
        });

        client.subscribe(new AbsChooserEvent() {
            /**
             * 一些操作会触发文件选择的操作，例如点击上传图片的按钮，此时会回起始响应方法
             * @param view 发生该事件的{@link YouzanBrowser}
             * @param fileChooserIntent 文件选择器 {@link Intent}
             * @param requestCode 文件选择器调用所需要的 requestCode
             * @throws ActivityNotFoundException
             */
            @Override
            public void call(View view, Intent fileChooserIntent, int requestCode) throws ActivityNotFoundException {
                // The SDK supplies requestCode, and the picked file comes back to the browser
                // through receiveFile in onActivityResult.
                startActivityForResult(fileChooserIntent, requestCode);
            }
        });

        /**
         * 在需要触发分享时会触发此事件
         */
        client.subscribe(new AbsShareEvent() {
            /**
             * 调用node的转分享
             * @param view 发生改事件的 {@link YouzanBrowser}
             * @param shareData 分享相关数据 有可能为 null，届时请直接处理 shareData
             */
            @Override
            public void call(View view, GoodsShareModel shareData) {
                if (shareData==null || TextUtils.isEmpty(shareData.getLink())) {
                    //没有分享数据或链接为空时不分享
                return;
                }

                // Maps the SDK share model onto the app's Share for all platforms. An empty
                // description is replaced with fixed placeholder text so the share card has a
                // description.
                Share share = new Share();
                share.title = shareData.getTitle();
                share.description = shareData.getDesc();
                share.pic = shareData.getImgUrl();
                share.url = shareData.getLink();
                share.platforms ="ALL";
                if(TextUtils.isEmpty(shareData.getDesc())){
                    share.description ="点击查看详情";
                }
                showShareWindow(share);



            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, so receiveFile is only reached with RESULT_OK
        // data.
        if (resultCode!= Activity.RESULT_OK) {
            return;
        }
        mView.receiveFile(requestCode, data);
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs only when pageGoBack returns false.
        if (!mView.pageGoBack()) {
            super.onBackPressed();
        }
    }
    @Override
    public void closeWin(){

        // Clears history, then calls the superclass finish directly. Calling this.finish here
        // would re-enter closeWin without end.
        mView.clearHistory();
        super.finish();

    }
    @Override
    public void finish() {
        // Sends every finish through closeWin, including those from the auth handler, so the
        // browser history is always cleared on close.
        closeWin();
    }

    public YouzanToken getToken(){
        // The parts are read fresh from CacheUtils on each call, so values cached after this
        // activity started are picked up. Blanked values are passed on as they are.
        mYouzanToken.setCookieKey(CacheUtils.getString(this,"yz_cookie_key"));
        mYouzanToken.setCookieValue(CacheUtils.getString(this,"yz_cookie_value"));
        mYouzanToken.setAccessToken(CacheUtils.getString(this,"yz_access_token"));

        return mYouzanToken;
    }

    @Override
    public void onWebPageLoadFinished() {
        super.onWebPageLoadFinished();
        // The close button shows only when the page can go back, so the user can leave a deep page
        // in one tap.
        closeV.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    public void showShareWindow(Share share){
        SharePopWindow sharePopWindow = new SharePopWindow(getActivity());
        // The chat and original URLs take the current page address, not the link from the SDK's
        // share data.
        share.toChatUrl = webView.getUrl();
        share.originalUrl = webView.getUrl();
        sharePopWindow.setShare(share);
        sharePopWindow.hideShareCard();
        sharePopWindow.showWordOfCommand();
        sharePopWindow.setChatShareUrl(webView.getUrl());

        // Without a page config holding a non-empty "key", the collect entry uses the current URL
        // as both link and key, with a fixed category name. Otherwise key, category and target
        // user come from the config. Title and picture come from its "shareData" object when
        // present and from the Share otherwise.
        if(webobj.getConfigJo()==null||TextUtils.isEmpty(webobj.getConfigJo().getString("key"))){
            Collect collect = new Collect();
            collect.setTitle(share.title);
            collect.setLink(webView.getUrl());
            collect.setCatName("网页");
            collect.setKey(webView.getUrl());
            collect.setPic(share.pic);
            sharePopWindow.setCollect(collect);

        }else{
            Collect collect = new Collect();
            JSONObject shareData =webobj.getConfigJo().getJSONObject("shareData");
            collect.setTitle(shareData != null ? shareData.getString("title") : share.title);
            collect.setLink(webView.getUrl());
            collect.setCatName(webobj.getConfigJo().getString("cateName"));
            collect.setKey(webobj.getConfigJo().getString("key"));
            collect.setPic(shareData != null ? shareData.getString("picurl") : share.pic);
            collect.setUserId(webobj.getConfigJo().getString("toUserId"));
            sharePopWindow.setCollect(collect);
        }
        sharePopWindow.setCallBack(new SharePopWindow.CallBack() {
            @Override
            public void onShareSuccess(String json) {
                webobj.jsCallBack("shareSuccess",json);
            }

            @Override
            public void onRefresh() {

                // The progress view is shown before reload so the user sees the refresh happening.
                showLoadProgressView();
                mView.reload();

            }

            @Override
            public void onReport() {
                UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
                    @Override
                    public void onLogin() {
                        // The report type defaults to "3" unless the config gives a non-empty
                        // type. "1" reports a thread by circleId and contentId, and any other
                        // value makes no report.
                        String type = "3";

                        JSONObject configJo = webobj.getConfigJo();
                        if(configJo!=null&&!TextUtils.isEmpty(configJo.getString("type"))){
                            type =configJo.getString("type");
                        }
                        if("1".equals(type)){
                            //帖子
                            new ReportComp(getActivity(),configJo.getString("toUserId")).reportThreadDetail(configJo.getString("circleId"),configJo.getString("contentId"));
                        }else if("3".equals(type)){
                            //当前网页
                            ReportComp reportComp = new ReportComp(getActivity(),null);
                            // reportWeb receives the url extra this activity was opened with, not
                            // the address of the page shown now.
                            reportComp.reportWeb(url);

                        }

                    }
                });



            }

            @Override
            public void onCard() {
            }
        });
        sharePopWindow.setCollectCallBack(new SharePopWindow.CollectCallBack() {
            @Override
            public void onCollect() {
                // Collect and uncollect both fire the same "collect" event, so listeners cannot
                // tell the two apart from the event alone.
                Ioc.get(EventBus.class).fireEvent("collect");
            }

            @Override
            public void onUnColect() {
                Ioc.get(EventBus.class).fireEvent("collect");
            }
        });

        sharePopWindow.show(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards against a bus that was never injected, so destroy still completes.
        if(bus!=null){
            bus.unregisterListener("youzanLoginSuccess", getClass().getSimpleName());
        }
    }
}
