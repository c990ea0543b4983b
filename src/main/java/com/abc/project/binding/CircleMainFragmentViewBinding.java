/*
 * Wires the circle main page's root view to its view object, its presenter and its click handling.
 * The caller must call build with the inflated root before init. init looks up the widgets into a
 * CircleMainFragmentViewHolder and wraps them in a CircleMainViewIml. It then gives the fragment a
 * new CircleMainFragmentPresenter over that view and attaches the listeners. Retry re-requests
 * page content through the fragment's presenter, the title bar button opens the bottom list sheet,
 * and the four picture views route their tagged link either to a local activity or to the SDK's
 * link callback.
 */
package com.abc.project.binding;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import archeryc.douyinvideolist.Play2Activity;

import cn.com.mivetia.bdy.basic.common.DensityUtil;

import com.abc.project.CircleSdkConfig;
import com.abc.project.R;
import com.abc.project.activity.CircleInvitationThemeListActivity;
import com.abc.project.activity.CircleThemeListActivity;
import com.abc.project.activity.LocalCircleDetailsActivity;
import com.abc.project.fragment.CircleMainFragment;
import com.abc.project.holder.CircleMainFragmentViewHolder;
import com.abc.project.http.entities.CircleMainBannerAndElementsData;
import com.abc.project.presenter.CircleMainFragmentPresenter;
import com.abc.project.view.ICircleMainView;
import com.abc.project.view.iml.CircleMainViewIml;

/**
 * One instance is the click listener for the title-bar button and all four picture views, and
 * onClick tells them apart by view id.
 */
public class CircleMainFragmentViewBinding implements View.OnClickListener {

    private CircleMainFragment pageFragment = null;
    private CircleMainFragmentViewHolder viewHolder = null;
    private ICircleMainView circleMainView;
    /**
     * Set by build and dereferenced throughout init, so build must be called first.
     */
    private View rootView = null;

    public CircleMainFragmentViewBinding(CircleMainFragment pageFragment) {
        this.pageFragment = pageFragment;
    }

    public CircleMainFragmentViewBinding build(@NonNull View rootView) {
        this.rootView = rootView;
        return this;
    }

    //主入口，初始化
    public ICircleMainView init(boolean statusBar) {
        // The order matters: initView creates the holder and circleMainView, which initPresenter
        // and initEvent both read.
        initView(statusBar);
        initBanner();
        initTab();
        initPresenter();
        initEvent();
        return circleMainView;
    }

    //    ----------------------------------------ui-----------------------------------------------
    private void initView(boolean statusBar) {
        viewHolder = new CircleMainFragmentViewHolder();
        viewHolder.setMultipleStatusView(rootView.findViewById(R.id.multiple_status_view));
        viewHolder.setTopBar(rootView.findViewById(R.id.titleBarLayout));
        viewHolder.setBtRightForTitleBar(rootView.findViewById(R.id.btRightForTitleBar));
        viewHolder.setIndicator(rootView.findViewById(R.id.tabSegment));
        viewHolder.setViewPager(rootView.findViewById(R.id.viewPager));
        viewHolder.setBannerView(rootView.findViewById(R.id.bannerView));
        viewHolder.setPictureLayout(rootView.findViewById(R.id.picture_layout));
        viewHolder.setImageView1(rootView.findViewById(R.id.imgv1));
        viewHolder.setImageView2(rootView.findViewById(R.id.imgv2));
        viewHolder.setImageView3(rootView.findViewById(R.id.imgv3));
        viewHolder.setImageView4(rootView.findViewById(R.id.imgv4));

        circleMainView = new CircleMainViewIml(pageFragment, viewHolder);
        // When statusBar is true the top bar loses its padding and is shortened by
        // DensityUtil.dip2px(context, 20) pixels; e.g. a 150-pixel bar becomes 90 if that call
        // returns 60.
        if (statusBar) {
            viewHolder.getTopBar().setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams layoutParams = viewHolder.getTopBar().getLayoutParams();
            layoutParams.height = layoutParams.height - DensityUtil.dip2px(pageFragment.getContext(), 20);
            viewHolder.getTopBar().setLayoutParams(layoutParams);
        }
    }

    private void initTab() {
    }

    private void initBanner() {
    }

    private void initPresenter() {
        // The presenter is stored on the fragment, which calls requestCircleMainContentData
        // through it on view creation and from the retry listener.
        pageFragment.setPresenter(new CircleMainFragmentPresenter(pageFragment.getContext(), circleMainView));
    }

    private void initEvent() {
        viewHolder.getMultipleStatusView().setOnRetryClickListener(mRetryClickListener);
        viewHolder.getBtRightForTitleBar().setOnClickListener(this);
        viewHolder.getImageView1().setOnClickListener(this);
        viewHolder.getImageView2().setOnClickListener(this);
        viewHolder.getImageView3().setOnClickListener(this);
        viewHolder.getImageView4().setOnClickListener(this);
    }

    // 重试
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        // Reads the presenter from the fragment at click time, so it relies on initPresenter
        // having run.
        @Override
        public void onClick(View v) {
            //重新获取数据
            pageFragment.getPresenter().requestCircleMainContentData();
        }
    };

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btRightForTitleBar) {
            circleMainView.showBottomListSheetView();
        } else if (viewId == R.id.imgv1 || viewId == R.id.imgv2 || viewId == R.id.imgv3 || viewId == R.id.imgv4) {
            // Each picture view's tag is expected to hold the PiclistBean whose link that picture
            // opens.
            CircleMainBannerAndElementsData.PiclistBean tag = null;
            if (view.getId() == R.id.imgv1) {
                tag = (CircleMainBannerAndElementsData.PiclistBean) viewHolder.getImageView1().getTag();
            } else if (view.getId() == R.id.imgv2) {
                tag = (CircleMainBannerAndElementsData.PiclistBean) viewHolder.getImageView2().getTag();
            } else if (view.getId() == R.id.imgv3) {
                tag = (CircleMainBannerAndElementsData.PiclistBean) viewHolder.getImageView3().getTag();
            } else if (view.getId() == R.id.imgv4) {
                tag = (CircleMainBannerAndElementsData.PiclistBean) viewHolder.getImageView4().getTag();
            } else {
                return;
            }

            // A null or empty link makes the tap do nothing.
            if (TextUtils.isEmpty(tag.getLink())) {
                return;
            }

            Uri parse = Uri.parse(tag.getLink());
            if (parse == null) {
                return;
            }
            String scheme = parse.getScheme();
            String host = parse.getHost();
            // With scheme bdy and host cycle, the style query value picks the page; e.g. id=7 and
            // style=2 opens CircleThemeListActivity with "7" as INTENT_REQUEST_ID. A style other
            // than 0, 1 or 2 opens nothing.
            if (TextUtils.equals("bdy", scheme) && TextUtils.equals("cycle", host)) {
                String id = parse.getQueryParameter("id");
                String style = parse.getQueryParameter("style");//style   0代表邀请好友
                if (TextUtils.equals("1", style) || TextUtils.equals("2", style)) {//跳转主题列表
                    Intent intent = new Intent(pageFragment.getContext(), CircleThemeListActivity.class);
                    intent.putExtra("INTENT_REQUEST_ID", id);
                    pageFragment.getContext().startActivity(intent);
                } else if (TextUtils.equals("0", style)) {//跳转邀请好友
                    Intent intent = new Intent(pageFragment.getContext(), CircleInvitationThemeListActivity.class);
                    intent.putExtra("INTENT_REQUEST_ID", id);
                    pageFragment.getContext().startActivity(intent);
                }
            } else if (TextUtils.equals("bdy", scheme) && TextUtils.equals("cycleart", host)) {
                // Host cycleart: a type of 0 or 1 opens the article page with id and divcol. Any
                // other type, including a missing one, plays the video with circleId, id and
                // divcol.
                String id = parse.getQueryParameter("id");
                String divcol = parse.getQueryParameter("divcol");
                String type = parse.getQueryParameter("type");
                String circleId = parse.getQueryParameter("circleId");
                if (TextUtils.equals("0", type) || TextUtils.equals("1", type)) {//跳转文章详情
                    Intent intent = new Intent(pageFragment.getContext(), LocalCircleDetailsActivity.class);
                    intent.putExtra("INTENT_REQUEST_ID", id);
                    intent.putExtra("INTENT_REQUEST_DIVCOL", divcol);
                    pageFragment.getContext().startActivity(intent);
                } else {
                    //跳转视频详情
                    Play2Activity.start(pageFragment.getActivity(), circleId, id, divcol, null);
                }
            } else {
                // Any other scheme or host is handed, as the original link string, to the host
                // app's callback.
                CircleSdkConfig.getInstance().getCallBack().jumpToOtherPageByLink(tag.getLink(), pageFragment.getContext());
            }
        }
    }
}
