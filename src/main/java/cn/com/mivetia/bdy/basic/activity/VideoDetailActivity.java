/*
 * Plays one video article passed in the launching intent and shows its title, source, play count,
 * first related album, four recommended articles and a paged comment list, with approve, collect,
 * share and comment actions. onCreate reads the article, derives the share fields, starts the
 * detail and read requests, binds every view and only then calls init, because init and the
 * responses write to those views. Requests run on an IO thread and deliver on the main thread,
 * where they update shared state such as approved, collected, collectDrawable, current and
 * isLoadingMore. Lifecycle methods resume, stop and release the player, and finish returns
 * position to the caller.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.aliplayerlibrary.listener.OnChangeQualityListener;
import cn.com.mivetia.bdy.aliplayerlibrary.listener.OnStoppedListener;
import cn.com.mivetia.bdy.aliplayerlibrary.utils.ScreenUtils;
import cn.com.mivetia.bdy.aliplayerlibrary.view.gesturedialog.BrightnessDialog;
import cn.com.mivetia.bdy.aliplayerlibrary.view.tipsview.ErrorInfo;
import cn.com.mivetia.bdy.aliplayerlibrary.widget.AliyunScreenMode;
import cn.com.mivetia.bdy.aliplayerlibrary.widget.AliyunVodPlayerView;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.CommentAdapter;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.StatusBarUtils;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.art.Comment;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.entity.param.CommListParam;
import cn.com.mivetia.bdy.basic.entity.param.ElemArtParam;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.AlbumService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.utils.VcPlayerLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoDetailActivity extends BaseActivity {

    EditText editText;

    ImageView approveBtn;
    ImageView shareBtn;

    ImageView commentBtn;

    AliyunVodPlayerView mPlayerView;
    TextView title;
    TextView source;
    TextView playNum;

    TextView albumTitle;
    TextView albumDesc;
    ImageView albumLogo;

    TextView albumVideoCount;

    RelativeLayout albumContainer;

    RelativeLayout commendView;

    RecyclerView commentlist;

    ImageView noCommentPic;
    TextView noCommentText;

    ImageView image01;
    TextView title01;
    ImageView image02;
    TextView title02;
    ImageView image03;
    TextView title03;
    ImageView image04;
    TextView title04;

    LinearLayout art01;
    LinearLayout art02;
    LinearLayout art03;
    LinearLayout art04;

    TextView change;

    RelativeLayout bottomView;

    NestedScrollView scrollpart;

    View remarkTop;

    private CommentAdapter adapter;

    /**
     * Set to false in onResume and to true in onStop, so it is true only while the screen is
     * stopped.
     */
    private boolean mIsInBackground = false;
    /**
     * Starts as Normal and is switched to UnConnectInternet by onNetUnConnected when the player
     * reports that the network dropped.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;

    /**
     * Row position the caller passed in, or -1 when the extra is missing; finish hands it back
     * unchanged in the result intent.
     */
    private int position;
    private Article article;

    /**
     * One-based number of the next comment page to request. initCommentLoader advances it only
     * after a page with at least one comment, and the refresh action and a posted remark reset it
     * to 1.
     */
    private int current = 1;
    //loading status
    private boolean isLoadingMore = false;
    /**
     * Backing list given to CommentAdapter in init; later pages reach the adapter through
     * refreshData and appendData rather than through this field.
     */
    private List<Comment> mList = new ArrayList<>();

    private boolean collected = false;
    /**
     * Icon for the collect entry of the share menu. share() reads it only when it builds the menu,
     * so a change made by a collect or cancel response shows the next time the menu opens.
     */
    private int collectDrawable = R.mipmap.share_icon_collect_nor;
    /**
     * Local approve state. approve() flips it before the server answers, and requestArticle
     * overwrites it with the server value.
     */
    private boolean approved;

    private User user;
    /**
     * Wall-clock seconds taken at the end of onCreate; finish subtracts it from the current
     * seconds to get the stay time it reports.
     */
    private long openTime;
    private WXShare wxShare = null;
    /**
     * Share fields are filled once in onCreate from the intent article and read by the WeChat
     * share and copy actions of the share menu.
     */
    private String shareurl;
    private String shareTitle;
    private String shareDescribe;
    private String sharePhoto;

    /**
     * Share menu built anew on each share() call; the item listener dismisses it after any choice.
     */
    private SharePopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

         // The boolean returned by setBlackStatusBarColorOnly decides which of the two status bar
         // colouring calls runs afterwards.
         if(StatusBarUtils.setBlackStatusBarColorOnly(this)){
             StatusBarUtils.setWindowStatusBarThemeColor(this,R.styleable.themeAttr_textBgColor);
         }else {
             StatusBarUtils.setWindowStatusBarColor(this);
         }

        Intent intent = getIntent();
        // The article arrives as a Serializable extra under "data" and supplies the id and divcol
        // that every request in this class sends.
        article = (Article) intent.getSerializableExtra("data");

        if(article!=null){
            // Share link carries the article id and divcol as query parameters.
            shareurl = "https://share.example/NRpaisss/plwfx_yhf.html?id="+article.getId()+"&divcol="+article.getDivcol();
            shareDescribe = article.getSummary();
            shareTitle = article.getTitle();
            // Summaries longer than 21 characters are cut to their first 20 plus an ellipsis: a
            // 25-character summary becomes 21 characters, while one of exactly 21 is kept whole.
            if(shareDescribe!=null&&shareDescribe.length()>21){
                shareDescribe = shareDescribe.substring(0,20)+"…";
            }
            if(article.getCovers()!=null){
                // covers may hold several comma-separated entries; only the first is used as the
                // share image, so "a.jpg,b.jpg" gives "a.jpg".
                sharePhoto = article.getCovers().split(",")[0];
            }
        }

        position = intent.getIntExtra("position",-1);
        if(article!=null){
            // Fetches the full article so play count, approve state and collect state come from
            // the server instead of the intent copy.
            requestArticle(article.getId(),article.getDivcol(),this);
        }
        // Cached user is refreshed again in onActivityResult after the login screen returns.
        user = TokenUtil.getUser(this);
        // Reports the view to the server; the response is not used.
        sendRead();
        wxShare = new WXShare(this);

        // Every view must be bound before init runs, because init and the network callbacks write
        // to these fields.
        editText = (EditText) findViewById(R.id.remark_text);
        approveBtn = (ImageView) findViewById(R.id.approve_btn);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        commentBtn = (ImageView) findViewById(R.id.comment_btn);

        mPlayerView = (AliyunVodPlayerView) findViewById(R.id.player);

        title = (TextView) findViewById(R.id.title);
        source = (TextView) findViewById(R.id.source);
        playNum = (TextView) findViewById(R.id.play_num);

        albumTitle = (TextView) findViewById(R.id.name);
        albumDesc = (TextView) findViewById(R.id.describe);
        albumLogo = (ImageView) findViewById(R.id.logo);
        albumVideoCount = (TextView) findViewById(R.id.vdieocount);
        albumContainer = (RelativeLayout) findViewById(R.id.album_container);

        commendView = (RelativeLayout) findViewById(R.id.commend_container);

        commentlist = (RecyclerView) findViewById(R.id.commentlist);

        noCommentPic = (ImageView) findViewById(R.id.no_remark_pic);
        noCommentText = (TextView) findViewById(R.id.no_remark_text);
        image01 = (ImageView) findViewById(R.id.image01);
        title01 = (TextView) findViewById(R.id.title01);

        image02 = (ImageView) findViewById(R.id.image02);
        title02 = (TextView) findViewById(R.id.title02);

        image03 = (ImageView) findViewById(R.id.image03);
        title03 = (TextView) findViewById(R.id.title03);

        image04 = (ImageView) findViewById(R.id.image04);
        title04 = (TextView) findViewById(R.id.title04);

        art01 = (LinearLayout)findViewById(R.id.art01);
        art02 = (LinearLayout)findViewById(R.id.art02);
        art03 = (LinearLayout)findViewById(R.id.art03);
        art04 = (LinearLayout)findViewById(R.id.art04);

        change = (TextView) findViewById(R.id.change);

        bottomView = (RelativeLayout) findViewById(R.id.bottom_view);

        scrollpart = (NestedScrollView) findViewById(R.id.scrollpart);

        remarkTop = (View) findViewById(R.id.remark_top_view);
        // Called only after all views are bound; the share menu's refresh action calls init again
        // later.
        init();

        // Taken after setup, so the reported stay time excludes the work done above.
        openTime = System.currentTimeMillis()/1000;
    }

    /**
     * Sets up the player, starts the album, recommendation and first comment requests, and wires
     * the action buttons. The refresh entry of the share menu calls it again after resetting
     * current to 1, which reloads the play source and every section.
     */
    void init(){
        initAliyunPlayerView();
        initAlbumLoader();
        title.setText(article.getTitle());
        source.setText(article.getSource());
        // Initial play count comes from the intent article and is replaced when requestArticle
        // returns.
        playNum.setText(article.getReadedNum()+"播放量");
        initConmmend();


        adapter = new CommentAdapter(this, mList);
        commentlist.setLayoutManager(new LinearLayoutManager(this));
        commentlist.setAdapter(adapter);

        // Registers the scroll listener that fetches further comment pages; the call below fetches
        // the page numbered by current.
        loadingMore();

        initCommentLoader();

        // On the first call from onCreate the detail response has not been delivered yet, since it
        // arrives later on the main thread, so this shows the default state until requestArticle
        // sets the icon again.
        if(approved){
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
        }else {
            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
        }
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Focus changes fire both when the field gains and when it loses focus, and each call
        // opens either the login or the remark screen; the text field itself is never typed into
        // here.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditFucus();
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditFucus();
            }
        });
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approve();
            }
        });
    }

    /**
     * Loads the four recommendations now and lets the change button load a new set with the same
     * request.
     */
    private void initConmmend(){
        request();
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               request();
            }
        });

    }


    /**
     * Asks for four recommended articles with pictures using fixed query settings. Fewer than four
     * results or a non-200 code hides the whole recommendation block; otherwise slots 1 to 4 get
     * the covers, titles and click targets of articles 0 to 3.
     */
    public void request(){
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(-1);
        param.setSize(4);
        param.setNeedpic(true);
        param.setOrderType(2);
        param.setType(2);
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ArticleService.class)
                .elemArts(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(this) {
                    @Override
                    public void onSuccess(Result<List<Article>> listResult) {

                        if (listResult.getCode() == 200) {
                            final List<Article> articles = listResult.getData();
                            // All four slots are filled by fixed index, so a short list must hide
                            // the block before any get call; for example three results hide it and
                            // return.
                            if(articles.size()<4){
                                commendView.setVisibility(View.GONE);
                                return;
                            }
                            commendView.setVisibility(View.VISIBLE);
                            GlideUtil.imageLoader(VideoDetailActivity.this,articles.get(0).getCovers(),image01,R.drawable.pic_square,R.drawable.pic_square);
                            title01.setText(articles.get(0).getTitle());
                            // Each click listener captures the final list, so a later request()
                            // replaces the listeners along with the list they read.
                            art01.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(articles.get(0),VideoDetailActivity.this);
                                }
                            });
                            GlideUtil.imageLoader(VideoDetailActivity.this,articles.get(1).getCovers(),image02,R.drawable.pic_square,R.drawable.pic_square);
                            title02.setText(articles.get(1).getTitle());
                            art02.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(articles.get(1),VideoDetailActivity.this);
                                }
                            });
                            GlideUtil.imageLoader(VideoDetailActivity.this,articles.get(2).getCovers(),image03,R.drawable.pic_square,R.drawable.pic_square);
                            title03.setText(articles.get(2).getTitle());
                            art03.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(articles.get(2),VideoDetailActivity.this);
                                }
                            });
                            GlideUtil.imageLoader(VideoDetailActivity.this,articles.get(3).getCovers(),image04,R.drawable.pic_square,R.drawable.pic_square);
                            title04.setText(articles.get(3).getTitle());
                            art04.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.openArticle(articles.get(3),VideoDetailActivity.this);
                                }
                            });
                        }else {
                            commendView.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Opens the comment editor when a refresh token is stored, otherwise sends the user to log in
     * first.
     */
    void EditFucus(){
        String token = TokenUtil.getRefreshToken(this);
        // An empty refresh token is treated as signed out; the toast asks the user to log in.
        if("".equals(token)){
            ToastUtil.show("请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 258 makes onActivityResult reload the cached user when the login screen
            // returns.
            startActivityForResult(intent,258);
        }else {
            Intent intent = new Intent(this, RemarkActivity.class);
            intent.putExtra("artid",article.getId());
            intent.putExtra("divcol",article.getDivcol());
            intent.putExtra("title",article.getTitle());
            // Request code 272 makes onActivityResult reload comments from page 1 when the editor
            // returns result code 200.
            startActivityForResult(intent,272);
        }

    }

    /**
     * Adds a scroll listener that fetches the next comment page. It is attached on each init call.
     */
    private void loadingMore(){
        commentlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isLoadingMore is set while a comment request is in flight, so repeated
                // scroll-state changes do not start a second request for the same page.
                if(!isLoadingMore){
                    // canScrollVertically(-1) is true when the list is not at its top, so a fetch
                    // starts on any scroll-state change once the user has moved down from the
                    // first item.
                    if (recyclerView.canScrollVertically(-1)) {
                        initCommentLoader();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * 初始化AliyunVodPlayerView
     */
    private void initAliyunPlayerView() {
        // Configures the player before giving it a source: aspect-fit scaling, screen kept on, the
        // article cover as preview, caching off, the blue theme and autoplay.
        mPlayerView.resize();
        mPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        mPlayerView.setKeepScreenOn(true);
        //封面预览设置封面地址，注意：使用配置缓存网络封面相对耗内存，传入本地封面uri、图片url其中一个地址即可
        mPlayerView.setCoverUri(article.getCovers());

        //边看边缓存，此处关闭
        String savePathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // The first argument turns caching off, so the directory, duration and size limits are
        // passed but not applied.
        mPlayerView.setPlayingCache(false, savePathDir, 60 * 60 /*时长, s */, 300 /*大小，MB*/);

        mPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);

        mPlayerView.setAutoPlay(true);

        // Each listener holds the activity only through a weak reference and forwards to a private
        // method if the activity still exists.
        mPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        mPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        mPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        mPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        mPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        mPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
        mPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mPlayerView.setOnSeekStartListener(new MySeekStartListener(this));
        mPlayerView.setOnScreenBrightness(new MyOnScreenBrightnessListener(this));
        mPlayerView.setOnErrorListener(new MyOnErrorListener(this));
        //亮度
        mPlayerView.setScreenBrightness(BrightnessDialog.getActivityBrightness(this));
        // The source is set last, after autoplay and all listeners are in place, so the player
        // starts loading with its callbacks already attached.
        setPlaySource();
    }


    /**
     * Wraps the article URL in a UrlSource and hands it to the player through setLocalSource.
     */
    private void setPlaySource(){

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(article.getUrl());

        mPlayerView.setLocalSource(urlSource);

    }

   /**
    * Toggles approval. When signed out it opens login instead; when signed in it sends the
    * opposite of the current state and flips approved at once, before the server replies.
    */
   void approve(){
       String token = TokenUtil.getRefreshToken(this);
       if("".equals(token)){
           ToastUtil.show("请先登录");
           Intent intent = new Intent(this, LoginActivity.class);
           startActivityForResult(intent,258);
       }else {
           if(approved){
               // sendApprove receives 1 when the article is already approved and 0 when it is not.
               // Example: approved false sends 0, approved becomes true, and a 200 response shows
               // the selected icon.
               sendApprove(1);
           }else {
               sendApprove(0);
           }
           approved = !approved;
       }

   }

   /**
    * Scrolls the page down past the recommendation and album blocks, by the sum of their measured
    * heights.
    */
   void remark(){
        // Posting runs the scroll after the current layout pass, when both blocks have measured
        // heights.
        scrollpart.post(new Runnable() {
            @Override
            public void run() {
                scrollpart.scrollTo(0,commendView.getMeasuredHeight()+albumContainer.getMeasuredHeight());
            }
        });
   }

   /**
    * Builds the share menu with five entries whose ids (1 to 5) select the action in the click
    * listener, dims the window while it is shown and restores it on dismiss.
    */
   void share(){
        List<ShareItem> data = new ArrayList<>();
        data.add(new ShareItem(R.mipmap.share_icon_pengyouquan,"朋友圈",2));
        data.add(new ShareItem(R.mipmap.share_icon_wechat,"微信",1));
        // Collect entry uses collectDrawable, so its icon reflects the last collect state known
        // when the menu opens.
        data.add(new ShareItem(collectDrawable,"收藏",3));
        data.add(new ShareItem(R.mipmap.share_icon_refresh,"刷新",4));
        data.add(new ShareItem(R.mipmap.share_icon_copy,"复制",5));

        // Window alpha 0.6 dims the screen behind the menu; the dismiss listener sets it back to
        // 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        pop = new SharePopupWindow(this,data);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //pop设置点击事件
        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int url) {
                // The int passed in is the entry id given to ShareItem above, not a URL.
                switch (url){
                    case 1:
                        // Entry 1, labelled WeChat, passes 0 as the second shareUrl argument;
                        // entry 2, labelled Moments, passes 1.
                        wxShare.shareUrl(VideoDetailActivity.this,0,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 2:
                        wxShare.shareUrl(VideoDetailActivity.this,1,shareTitle,shareurl,shareDescribe,sharePhoto);
                        break;
                    case 3:
                        // Sends the request that reverses the current collect state; collected
                        // changes only after a 200 response.
                        if(collected){
                            cancelCollect();
                        }else {
                            requestCollect();
                        }
                        break;
                    case 4:
                        // Refresh restarts comment paging at page 1 and reruns init, reloading the
                        // play source, album, recommendations and comments.
                        current = 1;
                        init();
                        break;
                    case 5:
                        // Copies the share link and shows a toast only when TextUtil.copy reports
                        // success.
                        if(TextUtil.copy(shareurl,VideoDetailActivity.this)){
                            ToastUtil.show("复制成功");
                        }
                        break;
                }
                // Dismissing after any entry also triggers the dismiss listener that restores
                // window brightness.
                pop.dismiss();


            }
        });

   }

    /**
     * Fetches albums that contain this article and shows the first one. A non-200 code leaves the
     * block as it is, an empty list hides it, and otherwise the name, intro, logo, video count and
     * a click that opens AlbumActivity with the album are filled in.
     */
    private void initAlbumLoader(){
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(AlbumService.class)
                .album(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result<List<Album>>>(this) {
                    @Override
                    public void onSuccess(Result<List<Album>> albumResult) {
                        if(albumResult.getCode()!=200){
                            return;
                        }
                        List<Album> data = albumResult.getData();
                        if(data.size()==0){
                            albumContainer.setVisibility(View.GONE);
                        }else {
                            albumContainer.setVisibility(View.VISIBLE);
                            // Only the first album of the list is shown, even when the server
                            // returns several.
                            final Album album = data.get(0);
                            albumTitle.setText(album.getName());
                            albumDesc.setText(album.getIntro());
                            GlideUtil.imageLoader(VideoDetailActivity.this,album.getPic(),albumLogo,R.drawable.pic_square,R.drawable.pic_square);
                            albumContainer.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    Intent i =new Intent(VideoDetailActivity.this, AlbumActivity.class);
                                    i.putExtra("data",album);
                                    startActivity(i);
                                }
                            });
                            albumVideoCount.setText(album.getVideoCount()+"个视频");
                        }
                    }

                    @Override
                    public void onFinish() {
                        isLoadingMore = false;
                    }
                });
    }



    /**
     * Asks the server to collect the article. A 401 response schedules the same request again
     * after 2 seconds, other non-200 codes are ignored, and 200 marks the article collected and
     * switches the menu icon to the selected one.
     */
    private void requestCollect(){
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .collect(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onSuccess(Result result) {
                        if(result.getCode()==401){
                            // The Handler is created inside onSuccess, which runs on the main
                            // thread, so the retry also runs there; it repeats every 2 seconds for
                            // as long as the server keeps answering 401.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    requestCollect();
                                }
                            },2000);
                            return;
                        }
                        if(result.getCode()!=200){
                            return;
                        }
                        collected = true;
                        collectDrawable = R.mipmap.share_icon_collect_sel;
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onOtherError() {
                    }
                });

    }

    /**
     * Mirror of requestCollect that removes the collection: 401 retries after 2 seconds, other
     * non-200 codes are ignored, and 200 clears collected and restores the unselected icon.
     */
    private void cancelCollect(){

        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .collectCancel(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onSuccess(Result result) {
                        if(result.getCode()==401){
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    cancelCollect();
                                }
                            },2000);
                            return;
                        }
                        if(result.getCode()!=200){
                            return;
                        }
                        collected = false;
                        collectDrawable = R.mipmap.share_icon_collect_nor;
                    }

                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onNetError() {
                    }
                    @Override
                    public void onOtherError() {
                    }
                });
    }

    /**
     * Requests page current of the article's comments, ten per page, newest first by createtime.
     * Page 1 replaces the adapter data and later pages are appended. isLoadingMore stays true from
     * the start of the call until onFinish, which blocks the scroll listener meanwhile.
     */
    private void initCommentLoader(){
        isLoadingMore = true;
        CommListParam param = new CommListParam();
        param.setSize(10);
        param.setAsc(false);
        param.setArid(article.getId());
        param.setPage(current);
        param.setOrderCol("createtime");
        param.setDivcol(article.getDivcol());

        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ArticleService.class)
                .comments(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result<PageItem<Comment>>>(this) {
                    @Override
                    public void onSuccess(Result<PageItem<Comment>> commentResult) {
                        System.out.println("result = "+commentResult.toString());
                        if(commentResult.getCode()!=200){
                            return;
                        }
                        List<Comment> list = commentResult.getData().getRecords();
                        // current is read when the response arrives, so page 1 replaces the list
                        // even after a refresh reset the counter.
                        if(current==1){
                            adapter.refreshData(list);
                        }else {
                            adapter.appendData(list);
                        }
                        // current advances only on a non-empty page. Example: pages 1 and 2 return
                        // 10 comments each and current becomes 3; if page 3 is empty, current
                        // stays 3 and the next scroll asks for page 3 again.
                        if(list.size() > 0){
                            noCommentPic.setVisibility(View.GONE);
                            noCommentText.setVisibility(View.GONE);
                            current++;
                        }

                    }

                    @Override
                    public void onFinish() {
                        isLoadingMore = false;
                    }
                });

    }

    /**
     * 页面销毁的时候需要释放player。
     */
    @Override
    public void onDestroy() {
        // Setting the field to null makes the null checks in onResume, onStop and the brightness
        // listener skip the released player.
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Layout is recomputed for the current orientation before the player resumes, and autoplay
        // is turned back on after onStop turned it off.
        mIsInBackground = false;
       updatePlayerViewMode();
        if (mPlayerView != null) {
            mPlayerView.setAutoPlay(true);
            mPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Autoplay is turned off while stopped so the player does not start on its own until
        // onResume re-enables it.
        mIsInBackground = true;
        if (mPlayerView != null) {
            mPlayerView.setAutoPlay(false);
            mPlayerView.onStop();
        }
    }


    /**
     * Returns position with result code 200 on every exit, and reports the stay time as current
     * seconds minus openTime; opening at second 1000 and leaving at 1090 reports 90.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("position",position);
        setResult(200,intent);
        EventUtil.sendEventStay(this, ItemType.ARTICLE, BizId.DETAIL,System.currentTimeMillis()/1000-openTime,
                ""+article.getId(),null,null);
        super.finish();
    }

    /**
     * 更新containerView的状态
     */
    private void updatePlayerViewMode() {
        // Resizes the player for the current orientation; nothing happens after onDestroy has
        // released the player.
        if (mPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏时根据视频的寬/高比例重置控件大小，这里设置的16:9
                this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPlayerView.setSystemUiVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mPlayerView
                        .getLayoutParams();
                // Portrait height is width times 9/16, cast to int: a 1080-pixel-wide screen gives
                // 607 (607.5 truncated).
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 设置全屏
                if (!isStrangePhone()) {
                    // Fullscreen flags and immersive system UI flags are skipped for devices
                    // matched by isStrangePhone; the player still fills the screen below.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mPlayerView
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                }
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mPlayerView
                        .getLayoutParams();
                // Landscape makes the player match its parent in both directions.
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            }
        }
    }


    /**
     * Returns true when Build.DEVICE matches one of a fixed set of device names, two of which also
     * require a matching Build.MANUFACTURER; comparisons ignore case. The result is logged each
     * time.
     */
    protected boolean isStrangePhone() {
        boolean strangePhone = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));

        VcPlayerLog.e("StrangePhone ", " Build.Device = "+Build.DEVICE +" , isStrange = " + strangePhone);
        return strangePhone;
    }

    private void onPrepared() {
    }

    /**
     * Pattern used by the static listener classes below: hold the activity in a WeakReference so
     * the player's listener does not keep it reachable, and forward a callback only while get()
     * still returns it.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyPrepareListener(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onPrepared() {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    private void onCompletion() {
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyCompletionListener(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onCompletion() {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * Only the disconnect callback is forwarded; it ends up recording UnConnectInternet in
     * currentError.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<VideoDetailActivity> weakReference;

        public MyNetConnectedListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<VideoDetailActivity>(activity);
        }


        @Override
        public void onReNetConnected(boolean isReconnect) {
            VideoDetailActivity activity = weakReference.get();
        }

        @Override
        public void onNetUnConnected() {
            VideoDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }



    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }

    private void onChangeQualityFail(int code, String msg) {
    }

    private void onChangeQualitySuccess(String finalQuality) {
    }

    private void onFirstFrameStart() {
        if (mPlayerView != null) {
            Map<String, String> debugInfo = mPlayerView.getAllDebugInfo();
            if (debugInfo == null)
                return;


            if (debugInfo.get("create_player") != null) {
                double createPts = Double.parseDouble(debugInfo.get("create_player"));

            }
            if (debugInfo.get("open-url") != null) {
                double openPts = Double.parseDouble(debugInfo.get("open-url"));

            }
            if (debugInfo.get("find-stream") != null) {
                double findPts = Double.parseDouble(debugInfo.get("find-stream"));

            }
            if (debugInfo.get("open-stream") != null) {
                double openStreamPts = Double.parseDouble(debugInfo.get("open-stream"));

            }
        }
    }

    /**
     * Forwards the player's rendering-start callback to onFirstFrameStart, which reads the
     * player's debug timing map.
     */
    private static class MyFrameInfoListener implements IPlayer.OnRenderingStartListener {

        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyFrameInfoListener(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onRenderingStart() {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }

        }
    }


    public static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        WeakReference<VideoDetailActivity> weakReference;

        public MyOrientationChangeListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            VideoDetailActivity activity = weakReference.get();
        }
    }

    /**
     * Forwards quality-change success and failure to the activity's matching methods while the
     * activity still exists.
     */
    private static class MyChangeQualityListener implements OnChangeQualityListener {

        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyChangeQualityListener(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }

        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }

    }


    /**
     * Forwards the player's time-expired error to onTimExpiredError.
     */
    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {

        WeakReference<VideoDetailActivity> weakReference;

        public MyOnTimeExpiredErrorListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<VideoDetailActivity>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            VideoDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTimExpiredError();
            }

        }
    }

    private void onTimExpiredError() {
    }

    /**
     * Forwards player errors to the activity's onError with the player library's ErrorInfo type,
     * not the tips-view ErrorInfo imported above.
     */
    private static class MyOnErrorListener implements IPlayer.OnErrorListener {

        private WeakReference<VideoDetailActivity> weakReference;

        public MyOnErrorListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        //参数详细说明见IPlayer.OnErrorListener接口类注释
        @Override
        public void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
            VideoDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.onError(errorInfo);
            }
        }
    }

    private void onError(com.aliyun.player.bean.ErrorInfo errorInfo) {
        errorInfo.getCode().getValue();
        int w = ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue();
    }

    /**
     * Forwards the player's stop callback to onStopped.
     */
    private static class MyStoppedListener implements OnStoppedListener {

        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyStoppedListener(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void onStop() {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    private void onStopped() {
    }


    /**
     * Applies a brightness change from the player's gesture to both the window and the player view
     * so the two stay in step.
     */
    private static class MyOnScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {

        private WeakReference<VideoDetailActivity> activityWeakReference;
        public MyOnScreenBrightnessListener(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }
        @Override
        public void onScreenBrightness(int brightness) {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.setWindowBrightness(brightness);
                if (activity.mPlayerView !=  null) {
                    activity.mPlayerView.setScreenBrightness(brightness);
                }
            }

        }
    }
    /**
     * Forwards seek start with the position reported by the player.
     */
    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {

        WeakReference<VideoDetailActivity> weakReference;
        MySeekStartListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<VideoDetailActivity>(activity);
        }
        @Override
        public void onSeekStart(int currentPosition) {
           VideoDetailActivity activity = weakReference.get();
           if (activity != null) {
               activity.onSeekStart(currentPosition);
           }
        }
    }


    private void onSeekStart(int currentPosition) {
    }


    /**
     * Forwards seek completion to onSeekComplete.
     */
    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<VideoDetailActivity> weakReference;
        MySeekCompleteListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<VideoDetailActivity>(activity);
        }
        @Override
        public void onSeekComplete() {
            VideoDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    private void onSeekComplete() {
    }

    /**
     * 设置当前Window的亮度值
     *
     * @param screenBrightness 亮度值
     */
    private void setWindowBrightness(int screenBrightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps the 0 to 255 brightness scale onto the window's 0.0 to 1.0 range: 255 gives 1.0 and
        // 128 gives about 0.502.
        float f = screenBrightness / 255.0f;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    /**
     * Sends the approve or cancel request chosen by approve(). A 401 response repeats the same
     * call with the same argument after 2 seconds; a 200 response sets the icon from approved,
     * which approve() has already flipped.
     */
    private void sendApprove(final Integer cancel){
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .approve(article.getId(),article.getDivcol(),cancel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onSuccess(Result result) {
                        if(result.getCode()==401){
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    sendApprove(cancel);
                                }
                            },2000);
                            return;
                        }
                        if(result.getCode()==200){
                            if(approved){
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                            }else {
                                approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                            }
                        }

                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 272 is the remark editor: result 200 resets paging to page 1 and reloads, so the new
        // comment appears at the top of the newest-first list. 258 is the login screen: the cached
        // user is read again.
        if(requestCode == 272){
            if(resultCode==200){
                current = 1;
                initCommentLoader();
            }
        }else if(requestCode == 258){
            user = TokenUtil.getUser(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tells the server the article was opened; success and failure are both ignored.
     */
    private void sendRead(){
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ActiveInfoService.class)
                .read(article.getId(),article.getDivcol())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onSuccess(Result result) {

                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Loads the server copy of the article and, on code 200, updates the play count, the approve
     * state and icon, and the collect state; collectDrawable switches to the selected icon only
     * when the article is collected.
     */
    private void requestArticle(Long id, String divcol, Context context){
        RetrofitFactory.getInstance(this).getRetrofit(false, false)
                .create(ArticleService.class)
                .art(id,divcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程背景切换
                .subscribe(new RetrofitObserver<Result<Article>>(context) {
                    @Override
                    public void onSuccess(Result<Article> artResult) {

                         if(artResult.getCode()!=200){
                             return;
                         }
                        Article data = artResult.getData();
                        playNum.setText(data.getReadedNum()+"播放量");

                        approved = data.isApproved();
                        if(approved){
                            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                        }else {
                            approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                        }
                        collected = data.isCollected();
                        if(collected){
                            collectDrawable = R.mipmap.share_icon_collect_sel;
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });

    }

}
