/*
 * Shows one circle post's details, loaded by CircleDetailsPresenter from the id and divcol intent
 * extras, and lets the user follow its author, like, collect, comment on, share or delete it.
 * onCreate registers with EventBus, reads the signed-in user, binds views and then asks the
 * presenter for details. The presenter answers through the ICircleDetailsView callbacks, where
 * showView fills the screen and records the post id, divcol and author id that later clicks reuse.
 * Follow, like and collect state lives as Boolean view tags that showView sets, success callbacks
 * flip and onClick reads to pick the request, while successful changes are broadcast as EventBus
 * events.
 */
package com.abc.project.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.common.TextUtil;
import cn.com.mivetia.bdy.basic.common.ToastUtil;
import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXShare;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.ThemeService;
import cn.com.mivetia.bdy.basic.view.SharePopupWindow;

import com.abc.project.CircleSdkConfig;
import com.abc.project.R;
import com.abc.project.adapter.CommentDialogMutiAdapter;
import com.abc.project.base.BaseActivity;
import com.abc.project.event.DoCommentSuccessEvent;
import com.abc.project.event.DoDeleteEvent;
import com.abc.project.event.DoFollowEvent;
import com.abc.project.event.DoLikeEvent;
import com.abc.project.http.entities.CircleDetailsResponseData;
import com.abc.project.presenter.CircleDetailsPresenter;
import com.abc.project.util.ToastUtils;
import com.abc.project.util.WxShareUtils;
import com.abc.project.view.ICircleDetailsView;
import com.abc.project.widgets.DialogChoosePhoto;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheetItemView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;

/**
 * Serves as the presenter's view, its own click listener and the comment dialog's user-name
 * listener, so every tap and server answer is handled in this one class.
 */
public class LocalCircleDetailsActivity extends BaseActivity implements View.OnClickListener, ICircleDetailsView, CommentDialogMutiAdapter.UserNameClickListener {
    /**
     * Extra keys a caller puts on the Intent; initViews reads both and passes them unchanged to
     * the detail, like and collect requests.
     */
    public static final String INTENT_REQUEST_ID = "INTENT_REQUEST_ID";
    public static final String INTENT_REQUEST_DIVCOL = "INTENT_REQUEST_DIVCOL";
    private CircleDetailsPresenter presenter;
    private SimpleImageBanner banner;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * contentId comes from the intent, userID is the post author's id stored by showView, and
     * curUserId is the signed-in user's id or an empty string when TokenUtil returns no user.
     */
    private String contentId, userID, curUserId;
    private String divcol;
    /**
     * Unlike contentId and divcol, these two come from the server response in showView and feed
     * the share link, the delete request and the like events.
     */
    private String curThemeId;
    private String curDivcol;

    private TextView tvPraiseNum;
    private TextView tvCommentNum;
    private TextView tvCollectNum;

    private Button btFocus;
    private LinearLayout btComment;
    private LinearLayout btLike;
    private LinearLayout btCollection;
    private LinearLayout btDelete;

    private ImageView btShare;

    /**
     * Created on the first comment tap and reused afterwards; onDestroy releases it.
     */
    private CommentReplyView commentReplyView = null;

    /**
     * Switches between loading, content and no-network states; showView and requestFail decide
     * which one stays.
     */
    private MultipleStatusView multipleStatusView;

    //头部的几个控件
    private TextView tvTitleBar;
    private RadiusImageView imgHead;
    private TextView tvName;
    private TextView tvDate;

    /**
     * imgLike and imgCollection carry a Boolean tag (true = liked or collected) alongside their
     * icon, and onClick reads it to choose the request.
     */
    private ImageView imgLike;
    private ImageView imgCollection;

    /**
     * Replaced by a new popup on every share() call.
     */
    private SharePopupWindow pop;

    /**
     * Filled by showView from the post; the share popup reads them, so they hold values only after
     * details have loaded.
     */
    private String shareurl; //分享的网页链接
    private String sharePhoto, shareTitle, shareDescribe;

    private DialogChoosePhoto dialogChoosePhoto;

    /**
     * Built in onCreate and used by the share popup for both the friend and moment targets.
     */
    private WXShare wxShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so the check guards the
        // register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.asdk_activity_local_circle_details_layout);
        wxShare = new WXShare(this);

        // The user id is read before initData starts the request, because showView compares it
        // with the author id to decide whether delete is shown.
        User user = TokenUtil.getUser(this);
        curUserId = user == null ? "" : user.getId();
        // initViews must run before initData: it stores the intent extras into contentId and
        // divcol, which the first request sends.
        initViews();
        initData();
    }

    private void initData() {
        // The presenter is created only here; the retry listener set in initViews uses it only on
        // a later click, after this has run.
        presenter = new CircleDetailsPresenter(this);
        presenter.requestDetails(contentId, divcol);
    }


    protected void initViews() {

        multipleStatusView = findViewById(R.id.multiple_status_view);
        // Loading stays visible until the presenter calls showView or requestFail.
        multipleStatusView.showLoading();


        tvTitleBar = findViewById(R.id.tvTitleBar);
        imgHead = findViewById(R.id.imgHead);
        tvName = findViewById(R.id.tvName);
        tvDate = findViewById(R.id.tvDate);
        btFocus = findViewById(R.id.btFocus);
        btShare = findViewById(R.id.btShare);
        banner = findViewById(R.id.bannerView);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btComment = findViewById(R.id.btComment);
        btLike = findViewById(R.id.btLikeLayout);
        btCollection = findViewById(R.id.btCollect);
        btDelete = findViewById(R.id.btDelete);
        imgLike = findViewById(R.id.imgLike);
        imgCollection = findViewById(R.id.imgCollection);
        tvPraiseNum = findViewById(R.id.tvPraiseNum);
        tvCommentNum = findViewById(R.id.tvCommentNum);
        tvCollectNum = findViewById(R.id.tvCollectNum);

        // Either extra may be absent; the values are passed on as they are without a check.
        contentId = getIntent().getStringExtra(INTENT_REQUEST_ID);
        divcol = getIntent().getStringExtra(INTENT_REQUEST_DIVCOL);

        // Retry appears after requestFail shows the no-network state; it restores loading and
        // repeats the same request.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                presenter.requestDetails(contentId, divcol);
            }
        });

        findViewById(R.id.btLeftForTitleBar).setOnClickListener(this);
        findViewById(R.id.btRightForTitleBar).setOnClickListener(this);

        btFocus.setOnClickListener(this);
        btShare.setOnClickListener(this);
        btComment.setOnClickListener(this);
        btLike.setOnClickListener(this);
        btCollection.setOnClickListener(this);
        btDelete.setOnClickListener(this);

        findViewById(R.id.imgHead).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every branch except back, avatar and delete first checks login
        // and, when not logged in, hands off to the SDK callback's doLogin and returns without
        // sending anything.
        int i = v.getId();
        if (i == R.id.btLeftForTitleBar) {
            finish();
        } else if (i == R.id.btRightForTitleBar) { //编辑
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            //打开拍照弹窗
            showBottomListSheetView();
        } else if (i == R.id.btFocus) { //关注
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }

            // The tag, set by showView and the follow callbacks, reflects the current state: true
            // means already followed, so the tap unfollows; false follows. The cast assumes
            // showView has stored the tag.
            if ((boolean) btFocus.getTag()) {
                presenter.doUnFollowTheme(userID);
            } else {
                presenter.doEnFollowTheme(userID);
            }
        } else if (i == R.id.btLikeLayout) { //点赞
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }

            // Same toggle for likes: a true tag sends the unlike request, a false tag sends the
            // like request, both keyed by the post id and divcol.
            if ((boolean) imgLike.getTag()) {
                presenter.doUnLikeTheme(contentId, divcol);
            } else {
                presenter.doEnLikeTheme(contentId, divcol);
            }

        } else if (i == R.id.btCollect) { //收藏
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }

            // Collect and uncollect also send the author id alongside the post id and divcol.
            if ((boolean) imgCollection.getTag()) {
                presenter.doUnCollectionTheme(contentId, divcol, userID);
            } else {
                presenter.doEnCollectionTheme(contentId, divcol, userID);
            }

        } else if (i == R.id.btShare) { //分享
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            share();
        } else if (i == R.id.btComment) { //评论
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }

            // The comment view is built once and shown again on later taps, keeping its state
            // between openings.
            if (commentReplyView == null) {
                commentReplyView = new CommentReplyView(this, contentId, divcol, this);
            }

            if (!commentReplyView.isShowing()) {
                commentReplyView.show();
            }

        } else if (i == R.id.imgHead) {
            // Opens the author's homepage through the SDK callback with the author id that
            // showView stored.
            CircleSdkConfig.getInstance().getCallBack().jumpToPersonalHomepage(userID, this);
        } else if (i == R.id.btDelete) {
            // Only visible for the post's own author; deleteArt asks for confirmation before
            // anything is sent.
            deleteArt();
        }
    }

    @Override
    public void showLoading() {
        // Bridges the view interface to BaseActivity's own loading helpers, whose names differ in
        // case.
        super.showloading();
    }

    @Override
    public void hideLoading() {
        super.dismissloading();
    }

    @Override
    public void showView(CircleDetailsResponseData.DataBean data) {

        // Keep the server's id and divcol; later share, delete and like events use these rather
        // than the intent extras.
        curThemeId = data.getId();
        curDivcol = data.getDivcol();
        tvTitleBar.setText(data.getCircleName());

        multipleStatusView.showContent();

        //头部的几个设置
        userID = data.getUserId();

        //删除按钮的显示隐藏
        if (userID.equals(curUserId)) {
            btDelete.setVisibility(View.VISIBLE);
        } else {
            btDelete.setVisibility(View.GONE);
        }

        // The share title falls back to the body text when the post has no name.
        if (!TextUtils.isEmpty(data.getName())) {
            shareTitle = data.getName();
        } else {
            shareTitle = data.getContent();
        }
        shareDescribe = data.getContent();
        // The share link appends the post id and divcol as query parameters.
        shareurl = "https://share.example/NRpaisss/cwplwfx_yhf.html?id=" + curThemeId + "&divcol=" + curDivcol;

        Glide.with(this)
                .load(data.getUserPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imgHead);
        tvName.setText(data.getUserName());
        //时间
        tvDate.setText(new SimpleDateFormat("MM-dd").format(new Date(data.getCreateTime())));


        // A follow value of 1 means followed; any other value is shown as not followed. The tag
        // written here drives the next tap in onClick.
        if (data.getFollow() == 1) { //已经关注
            btFocus.setBackground(getResources().getDrawable(R.drawable.asdk_color_unclickable_bg));
            btFocus.setTextColor(Color.WHITE);
            btFocus.setText("已关注");
            btFocus.setTag(true);
        } else {
            btFocus.setBackground(getResources().getDrawable(R.drawable.asdk_color_red_btn_bg));
            btFocus.setTextColor(Color.WHITE);
            btFocus.setText("关注");
            btFocus.setTag(false);
        }


        // Same scheme for likes: 1 shows the selected icon and a true tag, anything else the
        // normal icon and false.
        if (data.getMyLike() == 1) {
            imgLike.setImageResource(R.mipmap.appreciate_btn_sel);
            imgLike.setTag(true);
        } else {
            imgLike.setImageResource(R.mipmap.appreciate_btn_nor);
            imgLike.setTag(false);
        }


        // Same scheme for collection state.
        if (data.getCollection() == 1) {  //已经收藏
            imgCollection.setImageResource(R.mipmap.collect_icon_sel);
            imgCollection.setTag(true);
        } else {
            imgCollection.setImageResource(R.mipmap.collect_icon_nor);
            imgCollection.setTag(false);
        }

        //内容
        if (data.getType() == 1) { //图文
            // Type 1 is an image-and-text post and may show a banner; any other type is treated as
            // video and the banner is hidden.
            List<BannerItem> list = new ArrayList<>();

            if (data.getImgBean() != null && data.getImgBean().size() > 0) {
                // The first image becomes the share thumbnail; with no images sharePhoto is reset
                // to null.
                sharePhoto = data.getImgBean().get(0);

                banner.setVisibility(View.VISIBLE);
                // One banner item per image URL, in the order the server returned them.
                for (String url : data.getImgBean()) {
                    BannerItem item = new BannerItem();
                    item.imgUrl = url;
                    list.add(item);
                }
                banner.setSource(list)
                        .setOnItemClickListener(new BaseBanner.OnItemClickListener<BannerItem>() {
                            @Override
                            public void onItemClick(View view, BannerItem data, int position) {

                            }
                        })
                        .setIsOnePageLoop(false)
                        .startScroll();
            } else {
                banner.setVisibility(View.GONE);
                sharePhoto = null;
            }
        } else { //视频
            banner.setVisibility(View.GONE);
        }

        // The title view is hidden when the post has no name, even though shareTitle still falls
        // back to the content.
        if (TextUtils.isEmpty(data.getName())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data.getName());
        }
        tvContent.setText(data.getContent());

        // Counts are written as plain integers because the like callbacks and the comment event
        // later parse this text back into a number.
        tvPraiseNum.setText(String.valueOf(data.getLikes()));
        tvCommentNum.setText(String.valueOf(data.getComment()));
    }

    @Override
    public void requestFail() {
        // Every detail failure lands on the no-network state, whose retry button re-requests.
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void doEnFollowSuccess() {
        // Mirrors the followed branch of showView, including the true tag, so the next tap
        // unfollows.
        btFocus.setBackground(getResources().getDrawable(R.drawable.asdk_color_unclickable_bg));
        btFocus.setTextColor(Color.WHITE);
        btFocus.setText("已关注");
        btFocus.setTag(true);

        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "关注成功");
        // DoFollowEvent carries no data; subscribers only learn that some follow state changed.
        EventBus.getDefault().post(new DoFollowEvent());
    }

    @Override
    public void doEnFollowFail() {
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "关注失败,请重试");
    }

    @Override
    public void showEnDoLikeSuccess() {
        ToastUtils.showToast(this, "点赞成功");
        imgLike.setImageResource(R.mipmap.appreciate_btn_sel);
        imgLike.setTag(true);

        // Reads the shown count, adds one and writes it back, e.g. "12" becomes "13"; this relies
        // on the text being the integer set by showView.
        int num = Integer.valueOf(tvPraiseNum.getText().toString());
        num++;
        tvPraiseNum.setText(String.valueOf(num));

        // Other screens receive the new liked state and the server id of this post.
        EventBus.getDefault().post(new DoLikeEvent(true, curThemeId));
    }

    @Override
    public void showEnDoLikeFail() {
        ToastUtils.showToast(this, "请求失败,请重试");
    }

    @Override
    public void doEnCollectionSuccess() {
        ToastUtils.showToast(this, "收藏成功");
        imgCollection.setImageResource(R.mipmap.collect_icon_sel);
        // Only the icon and tag change on collect; the collect count text is not touched.
        imgCollection.setTag(true);
    }

    @Override
    public void doEnCollectionFail() {
        ToastUtils.showToast(this, "请求失败,请重试");
    }

    @Override
    public void doUnCollectionFail() {
        ToastUtils.showToast(this, "请求失败,请重试");
    }

    @Override
    public void doUnCollectionSuccess() {
        // Resets icon and tag so the next tap collects again.
        imgCollection.setImageResource(R.mipmap.collect_icon_nor);
        imgCollection.setTag(false);

        ToastUtils.showToast(this, "取消收藏成功");
    }

    @Override
    public void doUnFollowFail() {
        ToastUtils.showToast(this, "请求失败,请重试");
    }

    @Override
    public void doUnFollowSuccess() {
        // Mirrors the not-followed branch of showView so the next tap follows.
        btFocus.setBackground(getResources().getDrawable(R.drawable.asdk_color_red_btn_bg));
        btFocus.setTextColor(Color.WHITE);
        btFocus.setText("关注");
        btFocus.setTag(false);
        ToastUtils.showToast(this, "取消关注成功");
        EventBus.getDefault().post(new DoFollowEvent());
    }

    @Override
    public void showUnDoLikeFail() {
        ToastUtils.showToast(this, "请求失败,请重试");
    }

    @Override
    public void showUnDoLikeSuccess() {
        imgLike.setImageResource(R.mipmap.appreciate_btn_nor);
        imgLike.setTag(false);

        // Reverse of the like path: "13" becomes "12".
        int num = Integer.valueOf(tvPraiseNum.getText().toString());
        --num;
        tvPraiseNum.setText(String.valueOf(num));

        ToastUtils.showToast(this, "取消点赞成功");
        EventBus.getDefault().post(new DoLikeEvent(false, curThemeId));
    }

    /**
     * Built once on first use and reused.
     */
    private BottomSheet bottomSheet;

    /**
     * 网格底部菜单
     */
    private void showSimpleBottomSheetGrid() {
        // Two grid items whose tags are the share constants; the click handler maps them to
        // shareWx scenes 0 and 1.
        if (bottomSheet == null) {
            bottomSheet = new BottomSheet.BottomGridSheetBuilder(this)
                    .addItem(R.mipmap.asdk_icon_more_operation_share_friend, "分享到微信", TAG_SHARE_WECHAT_FRIEND, 0)
                    .addItem(R.mipmap.asdk_icon_more_operation_share_moment, "分享到朋友圈", TAG_SHARE_WECHAT_MOMENT, 0)
                    .setOnSheetItemClickListener(new BottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(BottomSheet dialog, BottomSheetItemView itemView) {
                            dialog.dismiss();
                            // The tag read back is the int passed as the third argument of
                            // addItem.
                            int tag = (int) itemView.getTag();

                            switch (tag) {
                                case TAG_SHARE_WECHAT_FRIEND:
                                    shareWx(0);
                                    break;
                                case TAG_SHARE_WECHAT_MOMENT:
                                    shareWx(1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        }
        if (!bottomSheet.isShowing()) {
            bottomSheet.show();
        }
    }

    /**
     * The tag values match the scene numbers passed to shareWx: 0 for friend, 1 for moment.
     */
    private static final int TAG_SHARE_WECHAT_FRIEND = 0;
    private static final int TAG_SHARE_WECHAT_MOMENT = 1;

    /**
     * Loads the bundled icon as a bitmap, then shares the URL, title and content configured on
     * CircleSdkConfig rather than this post's fields. scene is forwarded unchanged to
     * WxShareUtils.
     */
    public void shareWx(int scene) {
        showLoading();
        Glide.with(this)
                .asBitmap()
                .load(R.mipmap.asdk_ic_collect)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            Transition<? super Bitmap> transition) {
                        // Loading is hidden in both outcomes; a failed icon load still shares,
                        // with a null thumbnail.
                        hideLoading();
                        WxShareUtils.shareWeb(getApplicationContext(), CircleSdkConfig.getShareUrl(), CircleSdkConfig.getShareTitle(), CircleSdkConfig.getShareContent(), resource, scene);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        hideLoading();
                        WxShareUtils.shareWeb(getApplicationContext(), CircleSdkConfig.getShareUrl(), CircleSdkConfig.getShareTitle(), CircleSdkConfig.getShareContent(), null, scene);
                    }
                });
    }

    private void showBottomListSheetView() {
        if (!CircleSdkConfig.getInstance().isLoginEnable()) {
            CircleSdkConfig.getInstance().getCallBack().doLogin(this);
            return;
        }

        // Created once; its three options open SendActivity for taking a photo, picking images or
        // writing long text, and cancel does nothing.
        if (dialogChoosePhoto == null) {
            dialogChoosePhoto = new DialogChoosePhoto(this) {
                @Override
                public void btnPickByTake() {
                    SendActivity.start2takePic(LocalCircleDetailsActivity.this);
                }

                @Override
                public void btnPickBySelect() {
                    SendActivity.start2bySelect(LocalCircleDetailsActivity.this);
                }

                @Override
                public void btnWriteLongWord() {
                    //跳转到长文界面
                    SendActivity.startMore(LocalCircleDetailsActivity.this);
                }

                @Override
                public void btnCancel() {
                }
            };
        }
        if (!dialogChoosePhoto.isShowing()) {
            dialogChoosePhoto.show();
        }
    }

    /**
     * Builds the share popup on each call with three entries whose type codes are 2 (moment), 1
     * (friend) and 5 (copy link).
     */
    private void share() {

        List<ShareItem> list = new ArrayList<>();
        list.add(new ShareItem(cn.com.mivetia.bdy.basic.R.mipmap.share_icon_pengyouquan, "朋友圈", 2));
        list.add(new ShareItem(cn.com.mivetia.bdy.basic.R.mipmap.share_icon_wechat, "微信", 1));
        list.add(new ShareItem(cn.com.mivetia.bdy.basic.R.mipmap.share_icon_copy, "复制", 5));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 0.6 alpha while the popup shows; the dismiss listener restores
        // it to 1.0.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        pop = new SharePopupWindow(this, list);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        pop.setItemClickListener(new ShareAdapter.ItemClickListener() {
            @Override
            public void onClick(int type) {
                // Type codes map to WXShare scenes: type 1 sends scene 0 and type 2 sends scene 1,
                // each with this post's title, link, description and first image.
                switch (type) {
                    case 1: //微信
                        wxShare.shareUrl(LocalCircleDetailsActivity.this, 0, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 2: //朋友圈
                        wxShare.shareUrl(LocalCircleDetailsActivity.this, 1, shareTitle, shareurl, shareDescribe, sharePhoto);
                        break;
                    case 5: //复制
                        // The toast appears only when TextUtil reports the copy succeeded.
                        if (TextUtil.copy(shareurl, LocalCircleDetailsActivity.this)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                }

                // The popup closes after any choice, which also runs the dismiss listener and
                // restores the window alpha.
                pop.dismiss();
            }
        });
    }

    /**
     * 删除进行弹窗提示
     */
    private void deleteArt() {
        // Confirmation dialog: the positive button sends the delete request, the negative one only
        // closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("确定删除这篇文章？")
                .setIcon(R.mipmap.logo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDelete();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    //删除网络请求
    private void requestDelete() {
        // Builds the theme service through the shared RetrofitFactory for this request.
        RetrofitFactory factory = RetrofitFactory.getInstance(LocalCircleDetailsActivity.this);
        Retrofit retrofit = factory.getRetrofit(false, false);
        ThemeService service = retrofit.create(ThemeService.class);
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // Toast and finish calls run on the UI thread.
        service.deleteTheme(curThemeId, curDivcol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(Result value) {
                        // Only a code of 200 counts as deleted; any other code leaves the screen
                        // open with no message from this handler.
                        if (value.getCode() == 200) {
                            Toast.makeText(LocalCircleDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            //通过EventBus来对其他界面传入值,进行动态更新
                            EventBus.getDefault().post(new DoDeleteEvent(curThemeId));
                            LocalCircleDetailsActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching this destroyed activity; the comment view is
        // released only if it was ever created.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (commentReplyView != null) {
            commentReplyView.onDestroy();
        }
    }

    /***
     * 评论完成调用的事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(DoCommentSuccessEvent event) {
        // Parses the shown comment count and increments it, e.g. "4" becomes "5"; delivered on the
        // main thread because it writes to a view.
        int num = Integer.valueOf(tvCommentNum.getText().toString());
        tvCommentNum.setText(String.valueOf(++num));
    }

    @Override
    public void userNameClick(String userID) {
        // The parameter shadows the author field: this opens the homepage of the user whose name
        // was tapped in the comment list.
        CircleSdkConfig.getInstance().getCallBack().jumpToPersonalHomepage(userID, this);
    }
}
