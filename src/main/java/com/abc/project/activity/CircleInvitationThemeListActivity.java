/*
 * Shows one circle's page: a single-image banner header with the circle's cover and name, above a
 * list of theme posts that supports pull-to-refresh and load-more. onCreate builds the views,
 * reads the content id and asks the presenter for cover data. The presenter answers through the
 * ICircleInvitationThemeListView callbacks, which fill the banner, replace or append list records,
 * and update like and follow state in place. The banner is an adapter header, so each data index
 * is one less than its row position when a row is redrawn. Comment and post results arrive as
 * EventBus events, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.abc.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import archeryc.douyinvideolist.PlayOnlyActivity;

import com.abc.project.CircleSdkConfig;
import com.abc.project.R;
import com.abc.project.activity.album.ImageWatchActivity;
import com.abc.project.adapter.CircleInvitationThemeListAdapter;
import com.abc.project.adapter.CommentDialogMutiAdapter;
import com.abc.project.base.BaseActivity;
import com.abc.project.event.DoCommentSuccessEvent;
import com.abc.project.event.DoFollowEvent;
import com.abc.project.event.DoPostThemeSuccessEvent;
import com.abc.project.http.entities.CircleOneDetailsResponseData;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.presenter.CircleInvitationThemeListPresenter;
import com.abc.project.util.ToastUtils;
import com.abc.project.view.ICircleInvitationThemeListView;
import com.abc.project.widgets.CustomSmartRefreshLayout;
import com.abc.project.widgets.DialogChoosePhoto;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.RadiusImageBanner;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轮播图和帖子列表页面
 */

public class CircleInvitationThemeListActivity extends BaseActivity implements View.OnClickListener, ICircleInvitationThemeListView, OnRefreshListener, OnLoadMoreListener
        , OnItemClickListener, OnItemChildClickListener, CommentDialogMutiAdapter.UserNameClickListener, CircleInvitationThemeListAdapter.PictureClickListener {

    /**
     * Intent extra key for the circle's content id, read once in initData and reused for every
     * cover, refresh and load-more request.
     */
    public static final String INTENT_REQUEST_ID = "INTENT_REQUEST_ID";

    private MultipleStatusView multipleStatusView;
    private CustomSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CircleInvitationThemeListAdapter adapter;
    /**
     * Content id from the launching intent; if the extra is absent it is null and is still passed
     * as-is to the presenter.
     */
    private String contentId;
    private CircleInvitationThemeListPresenter presenter;
    private TextView tvBarTitle;
    private RadiusImageBanner banner;

    /**
     * Built on the first title-bar right click and then reused, so its anonymous callbacks are
     * created only once.
     */
    private DialogChoosePhoto dialogChoosePhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from reaching EventBus, which
        // rejects a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.asdk_activity_invitation_theme_list_layout);
        // initViews has to run before initData, because initData calls showLoading on
        // multipleStatusView, which is only assigned in initViews.
        initViews();
        initData();
    }

    private void initData() {
        contentId = getIntent().getStringExtra(INTENT_REQUEST_ID);
        presenter = new CircleInvitationThemeListPresenter(this);
        // The loading state stays until showCircleThemeListList switches to content or requestFail
        // switches to the no-network view.
        multipleStatusView.showLoading();
        presenter.requestCoverData(contentId);
    }

    protected void initViews() {
        multipleStatusView = findViewById(R.id.multiple_status_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvBarTitle = findViewById(R.id.tvBarTitle);
        recyclerView = findViewById(R.id.recyclerView);
        //初始化轮播图
        View headerView = getLayoutInflater().inflate(R.layout.asdk_banner_layout, null);
        banner = headerView.findViewById(R.id.bannerView);
        //初始化recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; showCircleThemeListList replaces it with the
        // first page.
        adapter = new CircleInvitationThemeListAdapter(R.layout.asdk_item_circle_invitation_theme_layout, new ArrayList<>());
        adapter.setUserNameClickListener(this);
        adapter.setPictureClickListener(this);
        // With the banner as a header, a record at data index i sits at row i + 1, which is why
        // every callback below calls notifyItemChanged(position + 1).
        adapter.addHeaderView(headerView);
        // Only these child ids are routed to onItemChildClick; a new clickable view in the item
        // layout needs its id added here to be handled.
        adapter.addChildClickViewIds(R.id.imgHead, R.id.btFocus, R.id.btComment, R.id.btLikeLayout,R.id.doLikePeoplesLayout,R.id.tv_comment_people);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // Load-more stays off until the first page arrives; showCircleThemeListList then turns it
        // on or off from isCanLoadMore.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Retry repeats the same loading state and cover request used in initData.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showLoading();
                presenter.requestCoverData(contentId);
            }
        });

        findViewById(R.id.btLeftForTitleBar).setOnClickListener(this);
        findViewById(R.id.btRightForTitleBar).setOnClickListener(this);
    }

    /**
     * Set by doPostThemeEvent and cleared on the next onResume, so a post made on another screen
     * causes exactly one refresh when the user comes back.
     */
    private boolean isAutoRefreshThemeList;
    @Override
    protected void onResume() {
        super.onResume();
        if (isAutoRefreshThemeList){
            isAutoRefreshThemeList = false;
            // autoRefresh plays the pull animation and calls onRefresh, so this reload takes the
            // normal refresh path.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btLeftForTitleBar) {
            finish();
        } else if (viewId == R.id.btRightForTitleBar) {
            // Users who are not logged in are handed to the host's login callback and the post
            // dialog is not shown.
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                //如果是没有进行登录状态,则跳入登录页
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            showBottomListSheetView();
        }
    }

    @Override
    public void showLoading() {
        super.showloading();
    }

    @Override
    public void hideLoading() {
        super.dismissloading();
    }

    /**
     * Sets the title from the circle name and gives the banner a one-item list holding only the
     * cover URL; setIsOnePageLoop(false) turns off looping for a single page.
     */
    @Override
    public void showCoverView(CircleOneDetailsResponseData.DataBean data) {
        //轮播图
        tvBarTitle.setText(data.getName());
        List<BannerItem> banners = new ArrayList<>();
        BannerItem item = new BannerItem();
        item.imgUrl = data.getCover();
        banners.add(item);
        banner.setSource(banners).setIsOnePageLoop(false).startScroll();
    }

    /**
     * Switches the whole page to the no-network view, whose retry button re-requests the cover,
     * and ends any running pull-to-refresh as failed.
     */
    @Override
    public void requestFail(String error) {
        multipleStatusView.showNoNetwork();
        refreshLayout.finishRefresh(false);
    }

    /**
     * Replaces the list with the first page; finishRefresh(true) ends the pull animation after
     * both the initial load and a user refresh.
     */
    @Override
    public void showCircleThemeListList(CircleThemeResponseData.DataBean themeResponseData, boolean isCanLoadMore) {
        multipleStatusView.showContent();
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableLoadMore(isCanLoadMore);
        adapter.setNewInstance(themeResponseData.getRecords());
    }

    /**
     * Appends the next page; when isCanLoadMore is false further load-more is disabled, so the
     * footer stops asking.
     */
    @Override
    public void showMoreCircleThemeListList(CircleThemeResponseData.DataBean themeResponseData, boolean isCanLoadMore) {
        refreshLayout.setEnableLoadMore(isCanLoadMore);
        refreshLayout.finishLoadMore(true);
        adapter.addData(themeResponseData.getRecords());
    }

    /**
     * Only the footer is stopped; rows and the load-more setting are kept, so the user can pull up
     * again to retry.
     */
    @Override
    public void loadMoreDataError(String error) {
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Refresh reuses requestCoverData with the same id; its outcome ends the refresh through
     * showCircleThemeListList or requestFail.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.requestCoverData(contentId);
    }

    /**
     * Asks for the next page of the same content id; the answer arrives in
     * showMoreCircleThemeListList or loadMoreDataError, which end the footer.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.requestMoreCircleThemeListData(contentId);
    }

    /**
     * position is the data index that onItemChildClick passed to doEnLikeTheme. The record is
     * updated locally instead of reloaded: count + 1, myLike = 1, and the current user's name,
     * photo and id appended to the liker list, which is created when null. Example: a record at
     * index 2 with 3 likes becomes 4 likes and row 3 is redrawn. The toast shows even if no record
     * is found at that index.
     */
    @Override
    public void doEnLikeSuccess(int position) {
        //修改点赞状态
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(position);
            recordsBean.setLikes(recordsBean.getLikes() + 1);
            recordsBean.setMyLike(1);
            CircleThemeResponseData.DataBean.RecordsBean.LikeObjBean likeObjBean = new CircleThemeResponseData.DataBean.RecordsBean.LikeObjBean();
            likeObjBean.setUserName(CircleSdkConfig.getInstance().getUserName());
            likeObjBean.setUserPhoto(CircleSdkConfig.getInstance().getUserPhoto());
            likeObjBean.setUserId(CircleSdkConfig.getInstance().getUserId());
            if (recordsBean.getLikeObj() == null){
                List<CircleThemeResponseData.DataBean.RecordsBean.LikeObjBean> likeObjBeans = new ArrayList<>();
                likeObjBeans.add(likeObjBean);
                recordsBean.setLikeObj(likeObjBeans);
            }else {
                recordsBean.getLikeObj().add(likeObjBean);
            }
            adapter.notifyItemChanged(position + 1);
        }
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "点赞成功");
    }

    @Override
    public void doEnLikeFail() {
        ToastUtils.showToast(CircleSdkConfig.getInstance().getApplication(), "请求失败,请重试");
    }

    /**
     * Marks the post's author as followed (follow = 1) and redraws the row, then posts
     * DoFollowEvent so other subscribers can react to the change.
     */
    @Override
    public void doEnFollowSuccess(int position) {
        //修改关注状态
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(position);
            recordsBean.setFollow(1);
            adapter.notifyItemChanged(position + 1);
        }
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "关注成功");
        EventBus.getDefault().post(new DoFollowEvent());
    }

    @Override
    public void doEnFollowFail() {
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "请求失败,请重试");
    }

    @Override
    public void doUnFollowFail() {
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "请求失败,请重试");
    }

    /**
     * Mirror of doEnFollowSuccess: follow = 0, redraw row position + 1, toast, and post
     * DoFollowEvent.
     */
    @Override
    public void doUnFollowSuccess(int position) {
        //修改关注状态
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(position);
            recordsBean.setFollow(0);
            adapter.notifyItemChanged(position + 1);
        }
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "取消关注成功");
        EventBus.getDefault().post(new DoFollowEvent());
    }

    @Override
    public void doUnLikeFail() {
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "请求失败,请重试");
    }

    /**
     * Reverses a like locally: count − 1, myLike = 0, and the first liker entry whose userId
     * matches the current user is removed; TextUtils.equals also treats two null ids as equal.
     * Example: 4 likes becomes 3 and the user's avatar leaves the liker row.
     */
    @Override
    public void doUnLikeSuccess(int position) {
        //修改点赞状态
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(position);
            recordsBean.setLikes(recordsBean.getLikes() - 1);
            recordsBean.setMyLike(0);
            List<CircleThemeResponseData.DataBean.RecordsBean.LikeObjBean> likeObj = recordsBean.getLikeObj();
            if (likeObj != null) {
                String userId = CircleSdkConfig.getInstance().getUserId();
                CircleThemeResponseData.DataBean.RecordsBean.LikeObjBean delObj = null;
                // The loop only finds the entry and breaks; removing after the loop keeps the list
                // from being changed while it is iterated.
                for (CircleThemeResponseData.DataBean.RecordsBean.LikeObjBean obj : likeObj) {
                    if (TextUtils.equals(obj.getUserId(), userId)) {
                        delObj = obj;
                        break;
                    }
                }
                if (delObj != null) {
                    try {
                        recordsBean.getLikeObj().remove(delObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyItemChanged(position + 1);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

    }

    /**
     * Data index of the row whose comment or like button was tapped last. doCommentSuccessEvent
     * uses it to pick the record for a new comment, so a tap on another row's comment or like
     * button before the event arrives moves the comment to that row.
     */
    private int clickPosition;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Tapping the avatar or the commenter name opens the post author's homepage through the
        // host callback.
        if (id == R.id.imgHead || id == R.id.tv_comment_people) {
            if (adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
                CircleThemeResponseData.DataBean.RecordsBean recordsBean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
                //点击头像
                CircleSdkConfig.getInstance().getCallBack().jumpToPersonalHomepage(recordsBean.getUserId(), this);
            }
        } else if (id == R.id.btFocus) {
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                //如果是没有进行登录状态,则跳入登录页
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            // Follow toggles on the current value: 1 means followed, so unfollow; any other value
            // follows. The position is passed on so the success callback updates the same row.
            if (adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
                CircleThemeResponseData.DataBean.RecordsBean recordsBean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
                //点击关注 0未关注 1已关注
                if (recordsBean.getFollow() == 1) {
                    //取消关注
                    presenter.doUnFollowTheme(recordsBean.getUserId(), position);
                } else {
                    //关注
                    presenter.doEnFollowTheme(recordsBean.getUserId(), position);
                }
            }

        } else if (id == R.id.btComment) {
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                //如果是没有进行登录状态,则跳入登录页
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            // Stored before the dialog opens, because the comment result comes back as
            // DoCommentSuccessEvent, which carries no position.
            clickPosition = position;
            if (adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
                CircleThemeResponseData.DataBean.RecordsBean recordsBean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
                //点击评论
                CommentReplyView commentReplyView = new CommentReplyView(this, recordsBean.getId(), recordsBean.getDivcol(), this);
                commentReplyView.show();
            }
        } else if (id == R.id.btLikeLayout) {
            if (!CircleSdkConfig.getInstance().isLoginEnable()) {
                //如果是没有进行登录状态,则跳入登录页
                CircleSdkConfig.getInstance().getCallBack().doLogin(this);
                return;
            }
            clickPosition = position;
            if (adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
                CircleThemeResponseData.DataBean.RecordsBean recordsBean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
                //点击点赞
                if (recordsBean.getMyLike() != 1) {
                    // Any myLike other than 1 counts as not liked and sends a like; 1 sends an
                    // unlike.
                    presenter.doEnLikeTheme(recordsBean.getId(), recordsBean.getDivcol(), position);
                } else {
                    //取消点赞
                    presenter.doUnLikeTheme(recordsBean.getId(), recordsBean.getDivcol(), position);
                }
            }
        }else if (id == R.id.doLikePeoplesLayout){
            // Opening the list of users who liked the post needs no login; DoLikeListActivity gets
            // the post id under the same extra key.
            if (adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
                CircleThemeResponseData.DataBean.RecordsBean recordsBean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
                Intent intent = new Intent(this, DoLikeListActivity.class);
                intent.putExtra("INTENT_REQUEST_ID", recordsBean.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Each of the three dialog choices launches SendActivity in a different mode for this
     * activity; cancel does nothing extra.
     */
    private void showBottomListSheetView() {
        if (dialogChoosePhoto == null) {
            dialogChoosePhoto = new DialogChoosePhoto(this) {
                @Override
                public void btnPickByTake() {
                    // 拍照
                    SendActivity.start2takePic(CircleInvitationThemeListActivity.this);
                }

                @Override
                public void btnPickBySelect() {
                    // 相册选择照片
                    SendActivity.start2bySelect(CircleInvitationThemeListActivity.this);
                }

                @Override
                public void btnCancel() {

                }

                @Override
                public void btnWriteLongWord() {
                    SendActivity.startMore(CircleInvitationThemeListActivity.this);
                }
            };
        }
        // The isShowing check keeps repeated taps from showing the dialog again while it is open.
        if (!dialogChoosePhoto.isShowing()) {
            dialogChoosePhoto.show();
        }
    }

    /**
     * Any RESULT_OK triggers a refresh whatever the request code, which covers a return from
     * SendActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * A user name tapped in a comment line opens that user's homepage through the host callback.
     */
    @Override
    public void userNameClick(String uid) {
        CircleSdkConfig.getInstance().getCallBack().jumpToPersonalHomepage(uid, this);
    }

    /**
     * Opens the image viewer over the post's image list, starting at the tapped index.
     */
    @Override
    public void pictureClick(List<String> imagePaths, int index) {
        ImageWatchActivity.start(this, index, imagePaths, true);
    }

    /**
     * Plays the record's video in PlayOnlyActivity, passed under the "url" extra.
     */
    @Override
    public void videoClick(String path,String url,CircleThemeResponseData.DataBean.RecordsBean recordsBean) {
        Intent intent = new Intent(this, PlayOnlyActivity.class);
        intent.putExtra("url",recordsBean.getVideo());
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so it may touch the adapter. A comment is built locally with
     * the current user name, the current time and the event content; reply fields are set only
     * when both reply id and reply name are non-empty. It replaces the record's shown comment and
     * raises the count, e.g. 7 to 8, then redraws row clickPosition + 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(DoCommentSuccessEvent event) {
        if (adapter != null && adapter.getItem(clickPosition) != null && adapter.getItem(clickPosition) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(clickPosition);
            CircleThemeResponseData.DataBean.RecordsBean.CommentObjBean commentObjBean = new CircleThemeResponseData.DataBean.RecordsBean.CommentObjBean();
            commentObjBean.setUserName(CircleSdkConfig.getInstance().getUserName());
            commentObjBean.setCreateTime(System.currentTimeMillis());
            commentObjBean.setContent(event.getContent());
            if (!TextUtils.isEmpty(event.getReplyUserId()) && !TextUtils.isEmpty(event.getReplyUserName())) {
                commentObjBean.setReplyUserId(event.getReplyUserId());
                commentObjBean.setReplyUserName(event.getReplyUserName());
            }
            //显示评论数据
            recordsBean.setCommentObj(commentObjBean);
            //评论数
            recordsBean.setComment(recordsBean.getComment() + 1);
            adapter.notifyItemChanged(clickPosition + 1);
        }
    }

    /**
     * Only sets the flag; the list is refreshed in onResume, once this screen is visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPostThemeEvent(DoPostThemeSuccessEvent event) {
        isAutoRefreshThemeList = true;
    }
}
