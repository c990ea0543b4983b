/*
 * Shows one article in a web view and lets the user appreciate it, collect it, share it and open
 * the comment screen. onCreate reads the Article passed as the "data" extra and derives the share
 * title, link, summary and image from it. It starts a detail request whose answer seeds the
 * approved and collected flags, sends a read report, and turns the stored text-size preference
 * into a zoom percent. Only then does init configure and load the page and wire the buttons. The
 * approved, collected and collectDrawable fields are changed by network callbacks and read later
 * by the button image and the share popup. finish hands the list position back with result code
 * 200 and reports how many seconds the screen stayed open.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.common.SharedPreferencesUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleActivity extends BaseActivity {
    WebView webView;
    ImageView shareBtn;
    ImageView commentBtn;
    ImageView backBtn;
    ImageView shareBtnTop;
    ImageView approveBtn;
    EditText editText;
    RelativeLayout bottom;
    RelativeLayout mLoading;
    private Article article;
    private String shareTitle;
    private String shareurl;
    private String sharePhoto;
    private String shareDescribe;
    /**
     * List index taken from the "position" extra, or -1 when it is absent, and returned unchanged
     * to the caller in finish.
     */
    private int position;
    private WXShare wxShare;
    /**
     * Opening time in whole seconds, set at the end of onCreate and subtracted from the closing
     * time in finish.
     */
    private long  openTime;
    private User user;
    /**
     * collected and collectDrawable are always changed together by requestArticle, requestCollect
     * and cancelCollect. share() reads the drawable only when it builds the popup, so the collect
     * icon shows the state at the moment the popup opens.
     */
    private boolean collected=false;
    private int collectDrawable= R.mipmap.share_icon_collect_nor;
    /**
     * Text zoom percent passed to setTextZoom in init. It stays 100 unless the stored text-size
     * preference names a known size.
     */
    private int zoom=100;
    private SharePopupWindow pop;
    /**
     * Mirrors the server's appreciate state. It is seeded by requestArticle and flipped by approve
     * before the server has answered.
     */
    private boolean approved=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Both policies only log violations through penaltyLog. Disk or network access on the main
        // thread, and leaked SQLite or closable objects, are written to the log and do not crash
        // the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
        // If the dark status bar style can be applied, the bar takes the theme's text background
        // colour; otherwise the default status bar colour is set.
        if(StatusBarUtils.setBlackStatusBarColorOnly(this)){
            StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
        }else{
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        //透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView=(WebView)findViewById(R.id.web);
        editText=(EditText)findViewById(R.id.remark_text);
        approveBtn=(ImageView)findViewById(R.id.approve_btn);
        shareBtn=(ImageView)findViewById(R.id.share_btn);
        commentBtn=(ImageView)findViewById(R.id.comment_btn);
        backBtn=(ImageView)findViewById(R.id.back_btn);
        shareBtnTop=(ImageView)findViewById(R.id.share_btn_top);
        bottom=(RelativeLayout)findViewById(R.id.bottom);
        mLoading=(RelativeLayout)findViewById(R.id.loading);
        Intent intent=this.getIntent();
        // The article may be null when the extra is missing; the share fields and the detail
        // request below are only set up when it is present.
        article=(Article)intent.getSerializableExtra("data");
        position=intent.getIntExtra("position",-1);
        if(article!=null){
            // A null or empty html field is replaced by a page address built from the article id
            // and divcol, which init later loads for articles not of type 3.
            if(article.getHtml()==null||"".equals(article.getHtml()))
                article.setHtml("https://content.example/NRpaisss/NRpl.html?id=" + article.getId() +
                        "&divcol=" + article.getDivcol());
            // Type 3 articles share their own url, and init also loads that url. Every other type
            // shares a page address built from id and divcol.
            if(article.getType()==3){
                shareurl=article.getUrl();
            }else{
                shareurl="https://content.example/NRpaisss/NRfx_pl.html?id=" + article.getId() +
                        "&divcol=" + article.getDivcol();
            }
            shareDescribe=article.getSummary();
            shareTitle=article.getTitle();
            // Summaries longer than 21 characters keep their first 20 plus an ellipsis. A
            // 25-character summary becomes 21 characters, while one of exactly 21 is left as it
            // is.
            if(shareDescribe!=null&&shareDescribe.length()>21)
                shareDescribe=shareDescribe.substring(0,20)+"…";
            if(article.getCovers()!=null)
                sharePhoto=article.getCovers().split(",")[0];
            // The request runs on the io scheduler and its result is delivered later on the main
            // thread, where it updates approved, collected and the appreciate button.
            requestArticle(article.getId(),article.getDivcol(),this);
        }
        user= TokenUtil.getUser(this);
        sendRead();
        wxShare=new WXShare(this);
        //字体处理
        String type=SharedPreferencesUtil.getProperties(this,"textStyle","type");
        if(type!=null){
            switch (type){
                case "small":
                    zoom=85;
                    break;
                case "big":
                    zoom=114;
                    break;
                case "super":
                    zoom=128;
                    break;
                default:
                    zoom=100;
                    break;
            }
        }
        openTime=System.currentTimeMillis()/1000;
        // init must come after the zoom switch, because it passes zoom to setTextZoom.
        init();
    }

    void init(){
        Log.d("ArticleUrl", "init");
        WebSettings webSettings= webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // zoom has already been chosen in onCreate from the text-size preference.
        webSettings.setTextZoom(zoom);
        // The web app cache is kept in a "webview" folder under the app's private files directory.
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath()+"/webview");
        String url="";
        // Type 3 pages show only the top share button and hide the bottom bar with the comment,
        // share and appreciate controls. Other types show the bottom bar and hide the top share
        // button.
        if(article.getType()==3){
            url=article.getUrl();
            shareBtnTop.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
        }else{
            url= article.getHtml();
            shareBtnTop.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
        }
        webView.setWebViewClient(new WebViewClient(){
            // Every link is loaded into this same view, and returning true stops the system from
            // handling the navigation itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the loading overlay fades out over 500 ms. It is then set to GONE
                // so that it no longer takes touches.
                if(newProgress==100){
                    mLoading.animate().alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLoading.setVisibility(View.GONE);
                                }});
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Every load sends the header showin=app. The token header is added only when a token
        // exists and the article is not type 3, so type 3 urls never receive it.
        String token=TokenUtil.getToken(this);
        Map<String,String> map=new HashMap<>();
        map.put("showin","app");
        if("".equals(token)||article.getType()==3){
            webView.loadUrl(url,map);
        }else{
            map.put("token",token);
            webView.loadUrl(url,map);
        }
        // The detail callback is delivered on the main thread, which is still busy in onCreate, so
        // it cannot have run yet. This sets the starting image, and the callback corrects it
        // later.
        if(approved){
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
        }else {
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditFucus();
            }
        });
        // The focus listener fires both when focus is gained and when it is lost, and both cases
        // lead to EditFucus. So focus changes can open the comment screen as well as taps.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditFucus();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        shareBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remark();
            }
        });
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approve();
            }
        });
    }
    /**
     * Opens the comment screen under request code 272, and onActivityResult reloads the page when
     * it returns 200. With no refresh token it prompts for login and opens LoginActivity under
     * request code 258 instead.
     */
    void EditFucus(){
        if("".equals(TokenUtil.getRefreshToken(this))){
            ToastUtil.show("请先登录");

            Intent loginIntent=new Intent(this,LoginActivity.class);
            startActivityForResult(loginIntent, 258);
            return;
        }
        Intent intent=new Intent(this,RemarkActivity.class);
        intent.putExtra("artid",article.getId());
        intent.putExtra("divcol",article.getDivcol());
        intent.putExtra("title",article.getTitle());
        startActivityForResult(intent,272);
    }
    void remark(){

    }
    /**
     * Uses the same login check as EditFucus. It sends cancel=1 when already approved and 0
     * otherwise, then flips approved at once. The image changes only when the server answers 200,
     * and the callback reads the already flipped flag to choose it.
     */
    void approve(){
        if("".equals(TokenUtil.getRefreshToken(this))){
            ToastUtil.show("请先登录");
            Intent loginIntent=new Intent(this,LoginActivity.class);
            startActivityForResult(loginIntent, 258);
            return;
        }
        if(approved){
            this.sendApprove(1);
        }else{
            this.sendApprove(0);
        }
        approved=!approved;
    }
    void share(){
        // The third argument of each ShareItem is the type code that the item click listener below
        // receives and switches on.
        List<ShareItem> items=new ArrayList<>();
        items.add(new ShareItem(R.mipmap.share_icon_pengyouquan,"朋友圈",2));
        items.add(new ShareItem(R.mipmap.share_icon_wechat,"微信",1));
        items.add(new ShareItem(collectDrawable,"收藏",3));
        items.add(new ShareItem(R.mipmap.share_icon_refresh,"刷新",4));
        items.add(new ShareItem(R.mipmap.share_icon_copy,"复制",5));

        WindowManager.LayoutParams lp=getWindow().getAttributes();
        // The window is dimmed to 60 percent opacity while the popup is shown, and the dismiss
        // listener sets it back to full opacity.
        lp.alpha=0.6f;
        getWindow().setAttributes(lp);
        pop=new SharePopupWindow(this,items);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int type) {
                switch (type){
                    case 1:
                        // Types 1 and 2 send the same title, link, summary and image through
                        // wxShare, differing only in the scene argument, 0 or 1.
                        wxShare.shareUrl(ArticleActivity.this,0,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(ArticleActivity.this,1,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 3:
                        // Type 3 toggles collection based on the current flag. The icon in this
                        // popup does not change; the new one appears the next time share() runs.
                        if(collected){
                            cancelCollect();
                        }else{
                            requestCollect();
                        }
                        break;
                    case 4:
                       webView.reload();
                        break;
                    case 5:
                        // Copies the share link; the success toast appears only when TextUtil.copy
                        // reports true.
                        boolean success= TextUtil.copy(shareurl,ArticleActivity.this);
                        if(success){
                            ToastUtil.show("复制成功");
                        }
                        break;
                    default:
                        break;
                }
                // The popup is dismissed after every item, including unknown types, which also
                // restores the window opacity.
                pop.dismiss();
            }
        });
    }
    /**
     * A 401 answer schedules the same request again after 2000 ms unless the activity is
     * finishing, and this repeats as long as 401 comes back. A 200 answer marks the article
     * collected. Other codes and all error callbacks leave the state unchanged.
     */
    private void requestCollect(){
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ActiveInfoService.class).collect(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this){
                    @Override
                    public void onSuccess(Result res) {
                        if(res.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) requestCollect();
                                }
                            },2000L);
                        }else if(res.getCode()==200){
                            collected=true;
                            collectDrawable=R.mipmap.share_icon_collect_sel;
                        }
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    /**
     * Mirrors requestCollect. A 401 answer retries after 2000 ms while the activity is not
     * finishing, and a 200 answer clears the collected flag and restores the plain icon.
     */
    private void cancelCollect(){
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ActiveInfoService.class).collectCancel(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this){
                    @Override
                    public void onSuccess(Result res) {
                        if(res.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) cancelCollect();
                                }
                            },2000L);
                        }else if(res.getCode()==200){
                            collected=false;
                            collectDrawable=R.mipmap.share_icon_collect_nor;
                        }
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
    void back(){
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press with web history available steps back inside the
        // page. Otherwise the default handling runs, which closes the activity through finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Reports that the article was read. Every callback is empty, so neither the answer nor a
     * failure changes the screen.
     */
    private void sendRead(){
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ActiveInfoService.class).read(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this){
                    @Override
                    public void onSuccess(Result res) {

                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
    /**
     * cancel is 1 to withdraw an appreciation and 0 to add one. A 401 answer resends the same
     * value after 2000 ms while the activity is not finishing. A 200 answer redraws the button
     * from approved, which approve has already flipped.
     */
    private void sendApprove(Integer cancel){
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ActiveInfoService.class).approve(article.getId(),article.getDivcol(),cancel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this){
                    @Override
                    public void onSuccess(Result res) {
                        if(res.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) sendApprove(cancel);
                                }
                            },2000L);
                        }else if(res.getCode()==200){
                            if(approved)
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                            else
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                        }
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 272 comes back from RemarkActivity, and a 200 result reloads the page.
        if(requestCode== 272){
            if(resultCode==200){
                webView.reload();
            }
        }else if(requestCode== 258||requestCode== 260){
            user= TokenUtil.getUser(this);
            if(resultCode==200){
                if(webView!=null)
                    webView.reload();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The view is emptied, its history cleared and then destroyed. The field is set to null,
        // which the null checks in onResume, onPause and onActivityResult rely on.
        if(webView!=null){
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void requestArticle(Long id,String divcol,Context context){
        RetrofitFactory.getInstance(this).getRetrofit(false,false)
                .create(ArticleService.class).art(id,divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Article>>(context){
                    @Override
                    public void onSuccess(Result<Article> res) {
                        if(res.getCode()==200){
                            Article article=res.getData();
                            approved=article.isApproved();
                            if(approved)
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                            else
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                            collected=article.isCollected();
                            if(collected){
                                collectDrawable=R.mipmap.share_icon_collect_sel;
                            }
                        }
                    }

                    @Override
                    public void onOtherError() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    @Override
    public void onResume() {
        // The view and its timers are resumed and the page is reloaded each time the activity
        // resumes, including the first time it is shown after onCreate.
        if(webView!=null) {
            webView.onResume();
            webView.resumeTimers();
            webView.reload();
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Pausing the view and its timers here is undone by onResume.
        if(webView!=null){
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        // Result code 200 together with the original position lets the caller find which list
        // entry was opened.
        Intent intent = new Intent();
        intent.putExtra("position",position);
        setResult(200, intent);
        long openTime2=System.currentTimeMillis()/1000;
        // Whole seconds between opening and closing: opened at 1000 and finished at 1045 gives a
        // duration of 45, which is reported with the article id.
        long duration=openTime2-openTime;
        EventUtil.sendEventStay(this, ItemType.ARTICLE, BizId.DETAIL, duration,""+article.getId(),null,null);
        super.finish();
    }
}
