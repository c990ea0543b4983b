/*
 * Backs the circle main screen for its presenter: it forwards loading state to the hosting
 * fragment, fills the picture grid and banner from server data, builds one theme list fragment per
 * configured tab inside the view pager, and opens either the login callback or a post-type dialog.
 * The instance registers itself on the default EventBus when built and unregisters in onDestroy.
 * The two event handlers only raise flags. Those flags are consumed later by
 * checkRefreshFollowList, onPageSelected and checkUpdateAllThemeList, which refresh lists and
 * clear the flags. currentPosition changes only through onPageSelected, which starts firing once
 * showTabView has attached this as the pager listener.
 */
package com.abc.project.view.iml;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.common.IntentUtil;

import com.abc.project.CircleSdkConfig;
import com.abc.project.activity.SendActivity;
import com.abc.project.event.DoFollowEvent;
import com.abc.project.event.DoPostThemeSuccessEvent;
import com.abc.project.fragment.CircleMainFragment;
import com.abc.project.fragment.CircleThemeListFragment;
import com.abc.project.holder.CircleMainFragmentViewHolder;
import com.abc.project.http.entities.BannerDetailsData;
import com.abc.project.http.entities.CircleMainBannerAndElementsData;
import com.abc.project.http.entities.CircleMainTabConfigResponseData;
import com.abc.project.util.ToastUtils;
import com.abc.project.view.ICircleMainView;
import com.abc.project.widgets.DialogChoosePhoto;
import com.bumptech.glide.Glide;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 圈子主页面监听类
 */
public class CircleMainViewIml implements ICircleMainView, ViewPager.OnPageChangeListener{
    /**
     * Hosting fragment; supplies the context, activity, child fragment manager and loading
     * indicator used throughout.
     */
    private CircleMainFragment pageFragment = null;

    private CircleMainFragmentViewHolder viewHolder = null;

    //相关变量
    private List<CircleThemeListFragment> themeListFragments;

    /**
     * Index of the last selected pager page; it stays 0 until onPageSelected fires, and
     * checkRefreshFollowList reads it.
     */
    private int currentPosition;

    /**
     * Set by doFollowEvent; cleared when a tab whose id is "4" is refreshed or when every list is
     * refreshed at once.
     */
    private boolean isAutoRefreshFollow;

    /**
     * Set by doPostThemeEvent and cleared only inside checkUpdateAllThemeList.
     */
    private boolean isAutoRefreshAllThemeList;

    /**
     * Built lazily on the first allowed call and reused afterwards, so it keeps the context
     * captured at that time.
     */
    private DialogChoosePhoto dialogChoosePhoto = null;

    public CircleMainViewIml(CircleMainFragment pageFragment, CircleMainFragmentViewHolder viewHolder) {
        this.pageFragment = pageFragment;
        this.viewHolder = viewHolder;
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showLoading() {
        pageFragment.showloading();
    }

    @Override
    public void hideLoading() {
        pageFragment.hideLoading();
    }

    @Override
    public void showNetError(String reason) {
        // The reason argument is ignored; a fixed message is always shown.
        ToastUtils.showToast(pageFragment.getContext(),"请求异常，请重试！");
    }

    @Override
    public void requestData() {

    }

    @Override
    public void showBottomListSheetView() {
        // Without login the request is handed to the SDK callback, and the method returns before
        // any dialog is created.
        if (!CircleSdkConfig.getInstance().isLoginEnable()) {
            //请求登录界面
            CircleSdkConfig.getInstance().getCallBack().doLogin(pageFragment.getContext());
            return;
        }
        if (dialogChoosePhoto == null) {
            dialogChoosePhoto = new DialogChoosePhoto(pageFragment.getContext()) {
                @Override
                public void btnPickByTake() {
                    SendActivity.start2takePic(pageFragment.getActivity());
                }

                @Override
                public void btnPickBySelect() {
                    SendActivity.start2bySelect(pageFragment.getActivity());
                }

                @Override
                public void btnWriteLongWord() {
                    SendActivity.startMore(CircleMainViewIml.this.pageFragment.getActivity());
                }

                @Override
                public void btnCancel() {

                }
            };

        }
        // The showing check keeps repeated taps from calling show on a dialog that is already
        // open.
        if (!dialogChoosePhoto.isShowing()) {
            dialogChoosePhoto.show();
        }
    }

    @Override
    public CircleMainFragmentViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void showElementsView(CircleMainBannerAndElementsData.ElementsConfigBean data) {
        // A null config hides the whole picture area instead of leaving stale images.
        if (data == null) {
            viewHolder.getPictureLayout().setVisibility(View.GONE);
            return;
        }
        //如果是2-2显示四张图片
        if (TextUtils.equals("2-2", data.getType())) {
            viewHolder.getPictureLayout().setVisibility(View.VISIBLE);
            viewHolder.getImageView1().setVisibility(View.VISIBLE);
            viewHolder.getImageView2().setVisibility(View.VISIBLE);
            viewHolder.getImageView3().setVisibility(View.VISIBLE);
            viewHolder.getImageView4().setVisibility(View.VISIBLE);
            viewHolder.getImageView1().setTag(data.getPiclist().get(0));
            viewHolder.getImageView2().setTag(data.getPiclist().get(1));
            viewHolder.getImageView3().setTag(data.getPiclist().get(2));
            viewHolder.getImageView4().setTag(data.getPiclist().get(3));
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(0).getPic()).into(viewHolder.getImageView1());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(1).getPic()).into(viewHolder.getImageView2());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(2).getPic()).into(viewHolder.getImageView3());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(3).getPic()).into(viewHolder.getImageView4());
        } else if (TextUtils.equals("2-1", data.getType())) { //2-1
            viewHolder.getPictureLayout().setVisibility(View.VISIBLE);
            viewHolder.getImageView1().setVisibility(View.VISIBLE);
            viewHolder.getImageView2().setVisibility(View.VISIBLE);
            viewHolder.getImageView3().setVisibility(View.VISIBLE);
            // For "2-1", only three entries are read; the fourth view is hidden and its tag nulled
            // so no stale entry remains.
            viewHolder.getImageView4().setVisibility(View.GONE);
            viewHolder.getImageView1().setTag(data.getPiclist().get(0));
            viewHolder.getImageView2().setTag(data.getPiclist().get(1));
            viewHolder.getImageView3().setTag(data.getPiclist().get(2));
            viewHolder.getImageView4().setTag(null);
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(0).getPic()).into(viewHolder.getImageView1());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(1).getPic()).into(viewHolder.getImageView2());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(2).getPic()).into(viewHolder.getImageView3());
        }else if (TextUtils.equals("1-2", data.getType())) { //1-2
            viewHolder.getPictureLayout().setVisibility(View.VISIBLE);
            viewHolder.getImageView1().setVisibility(View.VISIBLE);
            // For "1-2", the entries map 0 to view 1, 1 to view 3 and 2 to view 4; view 2 is
            // hidden with a null tag.
            viewHolder.getImageView2().setVisibility(View.GONE);
            viewHolder.getImageView3().setVisibility(View.VISIBLE);
            viewHolder.getImageView4().setVisibility(View.VISIBLE);
            viewHolder.getImageView1().setTag(data.getPiclist().get(0));
            viewHolder.getImageView2().setTag(null);
            viewHolder.getImageView3().setTag(data.getPiclist().get(1));
            viewHolder.getImageView4().setTag(data.getPiclist().get(2));
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(0).getPic()).into(viewHolder.getImageView1());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(1).getPic()).into(viewHolder.getImageView3());
            Glide.with(pageFragment.getContext()).load(data.getPiclist().get(2).getPic()).into(viewHolder.getImageView4());
        }else {
            // Any other type shows the layout but leaves child visibility, tags and images as the
            // previous call set them.
            viewHolder.getPictureLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBannerView(List<BannerDetailsData.DataBean> data) {
        // Each bean becomes a BannerItem with its picture URL and title, and the bean itself is
        // kept in object for the click handler.
        if (data != null && data.size() > 0) {
            List<BannerItem> itemList = new ArrayList<>();
            for (BannerDetailsData.DataBean dataBean : data) {
                BannerItem item = new BannerItem();
                item.imgUrl = dataBean.getPic();
                item.title = dataBean.getTitle();
                item.object = dataBean;
                itemList.add(item);
            }
            viewHolder.getBannerView().setSource(itemList).setOnItemClickListener(new BaseBanner.OnItemClickListener<BannerItem>() {
                @Override
                public void onItemClick(View v, BannerItem item, int position) {
                    // A click opens a link only when the item carries a DataBean with a non-empty
                    // link; every other case is ignored.
                    if (item.object == null) {
                        return;
                    }
                    if (!(item.object instanceof BannerDetailsData.DataBean)) {
                        return;
                    }
                    BannerDetailsData.DataBean object = (BannerDetailsData.DataBean) item.object;
                    if (TextUtils.isEmpty(object.getLink())) {
                        return;
                    }
                    IntentUtil.openLink(object.getLink(), pageFragment.getActivity());
                }
            }).setIsOnePageLoop(false).startScroll();
        } else {
            // A null or empty list hides the banner.
            viewHolder.getBannerView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showTabView(CircleMainTabConfigResponseData.TabConfigBean tabConfigBean) {
        // tabConfigBean and its tag list must be non-null, because both are dereferenced without
        // checks.
        List<CircleMainTabConfigResponseData.TabConfigBean.TagBean> tagBeanList = tabConfigBean.getTag();
        if (themeListFragments == null) {
            themeListFragments = new ArrayList<>();
        }
        // The list is reused and cleared, so each call rebuilds every tab fragment from scratch.
        themeListFragments.clear();
        String[] mTitles = new String[tagBeanList.size()];

        Log.d("tabConfigBean",tabConfigBean.toString());
            for (int i = 0; i < tagBeanList.size(); i++) {
                mTitles[i] = tagBeanList.get(i).getName();
                // Ids are compared as strings. For tags with ids 1 and 3, the fragments get
                // ("-1","1") and (tabConfigBean.getIds(),"3").
                if(TextUtils.equals(String.valueOf(tagBeanList.get(i).getId()),"3")){
                    themeListFragments.add(CircleThemeListFragment.newInstance(tabConfigBean.getIds(), String.valueOf(tagBeanList.get(i).getId())));
                }else {
                    themeListFragments.add(CircleThemeListFragment.newInstance("-1", String.valueOf(tagBeanList.get(i).getId())));
                }
            }

            viewHolder.getIndicator().setTabTitles(mTitles);
            viewHolder.getIndicator().setViewPager(viewHolder.getViewPager(), new FragmentAdapter<CircleThemeListFragment>(pageFragment.getChildFragmentManager(), themeListFragments));
            // A limit of size minus one keeps every tab page alive; for example, 4 tabs give 3.
            viewHolder.getViewPager().setOffscreenPageLimit(tagBeanList.size() - 1);
            // Registering this lets onPageSelected keep currentPosition in step with the visible
            // tab.
            viewHolder.getViewPager().addOnPageChangeListener(this);
    }


    @Override
    public void dataError() {
        viewHolder.getMultipleStatusView().showNoNetwork();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void checkRefreshFollowList() {
        // The refresh runs only when the follow flag is set, the current index exists and that
        // tab's id is "4". The flag is cleared first, so one follow event causes at most one
        // refresh.
        if (isAutoRefreshFollow && themeListFragments.size() > currentPosition && TextUtils.equals(themeListFragments.get(currentPosition).getTabId(), "4")) {
            isAutoRefreshFollow = false;
            themeListFragments.get(currentPosition).refreshData();
        }
    }

    @Override
    public boolean checkUpdateAllThemeList() {
        // Before any tabs are built, there is nothing to refresh, so the method reports false.
        if (themeListFragments == null) {
            return false;
        }
        if (isAutoRefreshAllThemeList) {
            isAutoRefreshAllThemeList = false;
            // The follow flag is cleared too, because refreshing every fragment already includes
            // that tab. Returning true tells the caller that a refresh happened.
            isAutoRefreshFollow = false;
            for (CircleThemeListFragment fragment : themeListFragments) {
                fragment.refreshData();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is recorded first; then the same follow-tab check as checkRefreshFollowList
        // is applied to the newly selected page.
        currentPosition = position;
        if (isAutoRefreshFollow && themeListFragments.size() > position && TextUtils.equals(themeListFragments.get(position).getTabId(), "4")) {
            isAutoRefreshFollow = false;
            themeListFragments.get(position).refreshData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * MAIN thread mode makes the flag writes happen on the main thread, the same thread that runs
     * the pager callbacks reading them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowEvent(DoFollowEvent event){
        isAutoRefreshFollow = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPostThemeEvent(DoPostThemeSuccessEvent event){
        isAutoRefreshAllThemeList = true;
    }
}
