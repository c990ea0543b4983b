/*
 * Binds one theme list's results into its adapter and refresh layout for a presenter. A refresh
 * replaces the adapter data and a load-more appends to it; both toggle further loading from
 * isHasNext. Their errors only end the matching animation as failed. Like and unlike results
 * update the record at the given position in place and redraw just that row. An optional listener
 * receives the circle name of the first record after a refresh.
 */
package com.abc.project.view.iml;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.abc.project.CircleSdkConfig;
import com.abc.project.adapter.CircleThemeListAdapter;
import com.abc.project.fragment.CircleThemeListFragment;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.util.ToastUtils;
import com.abc.project.view.ICircleThemeListView;
import com.abc.project.widgets.CustomSmartRefreshLayout;

/**
 * @describe 圈子主题列表监听类
 */
public class CircleThemeListViewIml implements ICircleThemeListView {

    private CircleThemeListFragment pageFragment = null;

    private RecyclerView contentRecyclerView;

    private CircleThemeListAdapter adapter = null;

    private CustomSmartRefreshLayout refreshLayout = null;

    /**
     * Optional callback set through setLoadedThemeListDataListener; it stays null until then, and
     * null is checked before use.
     */
    private CircleThemeListFragment.LoadedThemeListDataListener loadedThemeListDataListener = null;

    public CircleThemeListViewIml(CircleThemeListFragment pageFragment, RecyclerView contentRecyclerView, CircleThemeListAdapter adapter, CustomSmartRefreshLayout refreshLayout) {
        this.pageFragment = pageFragment;
        this.contentRecyclerView = contentRecyclerView;
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void setLoadedThemeListDataListener(CircleThemeListFragment.LoadedThemeListDataListener loadedThemeListDataListener) {
        this.loadedThemeListDataListener = loadedThemeListDataListener;
    }

    @Override
    public void showDataList(CircleThemeResponseData.DataBean data, boolean isHasNext) {
        // The refresh animation is finished as successful before the data swap.
        refreshLayout.finishRefresh(true);
        // The circle name is reported only when the new list is non-empty; data and its records
        // must be non-null here.
        if (loadedThemeListDataListener != null  && data.getRecords().size() > 0) {
            loadedThemeListDataListener.LoadedThemeListData(data.getRecords().get(0).getCircleName());
        }
        adapter.getEmptyLayout().setVisibility(View.VISIBLE);
        // The whole adapter list is replaced by the new records rather than appended.
        adapter.setNewInstance(data.getRecords());
        // When isHasNext is false, further load-more is switched off until a later response
        // enables it.
        refreshLayout.setEnableLoadMore(isHasNext);
    }

    @Override
    public void refreshDataError(String reason) {
        refreshLayout.finishRefresh(false);
        adapter.getEmptyLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoreDataList(CircleThemeResponseData.DataBean data, boolean isHasNext) {
        refreshLayout.setEnableLoadMore(isHasNext);
        refreshLayout.finishLoadMore(true);
        // New records are appended after the existing items.
        adapter.addData(data.getRecords());
    }

    @Override
    public void loadMoreDataError(String reason) {
        // Existing items stay untouched; only the load-more animation ends as failed.
        refreshLayout.finishLoadMore(false);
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
    public void doEnLikeSuccess(int position) {
        // The position is checked against a present record before editing, so a stale position
        // skips the update.
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(position);
            // The count is patched locally instead of refetched; 5 likes become 6. The toast is
            // shown even when no record was updated.
            recordsBean.setLikes(recordsBean.getLikes() + 1);
            recordsBean.setMyLike(1);
            adapter.notifyItemChanged(position);
        }
        ToastUtils.showLongToast(CircleSdkConfig.getInstance().getApplication(), "点赞成功");
    }

    @Override
    public void doEnLikeFail() {
        ToastUtils.showToast(CircleSdkConfig.getInstance().getApplication(),"请求失败,请重试");
    }

    @Override
    public void doUnLikeSuccess(int position) {
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean) {
            CircleThemeResponseData.DataBean.RecordsBean recordsBean = adapter.getItem(position);
            // Mirrors the like update: 6 likes become 5 and myLike resets to 0, with no toast.
            recordsBean.setLikes(recordsBean.getLikes() - 1);
            recordsBean.setMyLike(0);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void doUnLikeFail() {
        ToastUtils.showToast(CircleSdkConfig.getInstance().getApplication(),"请求失败,请重试");
    }
}
