/*
 * Shows a two-column staggered grid of circle theme records with pull-to-refresh and load-more.
 * The widgets are wrapped in a CircleThemeListViewIml, which a CircleThemeListPresenter uses to
 * deliver results; every request carries this fragment's contentIds and tabId. Taps open a detail
 * screen or a video player depending on the record type, the like and avatar buttons go to the
 * presenter or the SDK callback, and EventBus like and delete events keep the loaded records in
 * sync. The contentIds, tabId and self values survive recreation through the saved state bundle.
 */
package com.abc.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import archeryc.douyinvideolist.Play2Activity;

import com.abc.project.CircleSdkConfig;
import com.abc.project.R;
import com.abc.project.activity.LocalCircleDetailsActivity;
import com.abc.project.adapter.CircleThemeListAdapter;
import com.abc.project.base.BaseFragment;
import com.abc.project.event.DoDeleteEvent;
import com.abc.project.event.DoLikeEvent;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.presenter.CircleThemeListPresenter;
import com.abc.project.view.ICircleThemeListView;
import com.abc.project.view.iml.CircleThemeListViewIml;
import com.abc.project.widgets.CustomSmartRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带有下拉刷新，加载更多
 */
public class CircleThemeListFragment extends BaseFragment
        implements OnRefreshListener, OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {
    private CircleThemeListAdapter adapter = null;
    private RecyclerView contentRecyclerView;
    private CustomSmartRefreshLayout refreshLayout = null;
    private ICircleThemeListView circleTabView = null;
    private CircleThemeListPresenter presenter;
    private LoadedThemeListDataListener loadedThemeListDataListener = null;
    /**
     * Passed unchanged to each list and load-more request.
     */
    private String contentIds;
    private String tabId;
    private boolean showLikeBtnEnable = true;
    private int clickPosition = -1;
    /**
     * Handed to the presenter constructor; only the three-argument factory sets it to true.
     */
    private boolean self = false;

    /**
     * Same as the three-argument factory with self set to false.
     */
    public static CircleThemeListFragment newInstance(@NonNull String contentIds, String tabId) {
        CircleThemeListFragment fragment = new CircleThemeListFragment();
        return fragment.setContent(contentIds, tabId, false);
    }

    public static CircleThemeListFragment newInstance(@NonNull String contentIds, String tabId, boolean self) {
        CircleThemeListFragment fragment = new CircleThemeListFragment();
        return fragment.setContent(contentIds, tabId, self);
    }

    /**
     * This variant fixes tabId to "3" and registers a listener that the list view receives in
     * initData.
     */
    public static CircleThemeListFragment newInstance(@NonNull String contentIds, LoadedThemeListDataListener loadedThemeListDataListener) {
        CircleThemeListFragment fragment = new CircleThemeListFragment();
        return fragment.setContent(contentIds, loadedThemeListDataListener);
    }

    public CircleThemeListFragment setContent(String contentIds, String tabId, boolean self) {
        this.contentIds = contentIds;
        this.tabId = tabId;
        this.showLikeBtnEnable = true;
        this.self = self;
        return this;
    }

    /**
     * Does not touch self, so a fresh instance keeps false.
     */
    public CircleThemeListFragment setContent(String contentIds, LoadedThemeListDataListener loadedThemeListDataListener) {
        this.contentIds = contentIds;
        this.tabId = "3";
        this.loadedThemeListDataListener = loadedThemeListDataListener;
        this.showLikeBtnEnable = true;
        return this;
    }

    public String getTabId() {
        return tabId;
    }

    public CircleThemeListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these three values are restored; the listener is not saved, so a recreated fragment
        // has none.
        if (savedInstanceState != null) {
            contentIds = savedInstanceState.getString("contentIds");
            tabId = savedInstanceState.getString("tabId");
            self = savedInstanceState.getBoolean("self");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("contentIds", contentIds);
        outState.putString("tabId", tabId);
        outState.putBoolean("self", self);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard allows onCreateView to run again on the same instance without a second
        // registration; the registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.asdk_fragment_circle_theme_list_layout, null);

        // initView must come first because initData passes the recycler view, adapter and refresh
        // layout it creates into the view wrapper.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        ICircleThemeListView view = new CircleThemeListViewIml(this, contentRecyclerView, adapter, refreshLayout);
        this.circleTabView = view;
        if (null != loadedThemeListDataListener) {
            this.circleTabView.setLoadedThemeListDataListener(loadedThemeListDataListener);
        }
        // The presenter reports through circleTabView, so the listener has to be attached before
        // any request starts.
        presenter = new CircleThemeListPresenter(circleTabView, self);
        // autoRefresh triggers onRefresh, which sends the first request, so the presenter must
        // already exist here.
        refreshLayout.autoRefresh();
    }

    private void initView(View view) {
        contentRecyclerView = view.findViewById(R.id.contentRecyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // showLikeBtnEnable is read only at construction, so later changes to the field do not
        // reach this adapter.
        adapter = new CircleThemeListAdapter(R.layout.asdk_item_circle_theme_layout, new ArrayList(), showLikeBtnEnable);
        View emptyView = getLayoutInflater().inflate(R.layout.asdk_empty_data_list_layout, null);
        adapter.setEmptyView(emptyView);
        // Taps on these two child views go to onItemChildClick instead of onItemClick.
        adapter.addChildClickViewIds(R.id.btLike, R.id.imgHead);
        // The empty view stays hidden until the list view decides to show it, so it does not flash
        // before the first load completes.
        adapter.getEmptyLayout().setVisibility(View.GONE);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        contentRecyclerView.setAdapter(adapter);

        // Load-more starts disabled; onLoadMore runs only once something enables it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Hidden again on every refresh so a previous empty state does not show during the reload.
        adapter.getEmptyLayout().setVisibility(View.GONE);
        presenter.requestCircleThemeListData(contentIds, tabId);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        this.clickPosition = position;
        CircleThemeResponseData.DataBean.RecordsBean adapterItem = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
        // Types 0 and 1 open the detail activity with the record id and divcol; any other type
        // opens Play2Activity, which gets a null circle id when tabId is "-1" or "-2" and the
        // record's circle id otherwise.
        if (adapterItem.getType() == 0 || adapterItem.getType() == 1) {
            Intent intent = new Intent(getContext(), LocalCircleDetailsActivity.class);
            intent.putExtra("INTENT_REQUEST_ID", adapterItem.getId());
            intent.putExtra("INTENT_REQUEST_DIVCOL", adapterItem.getDivcol());
            startActivity(intent);
        } else {
            if ("-1".equals(tabId) || "-2".equals(tabId)) {
                Play2Activity.start(getActivity(), null, adapterItem.getId(), adapterItem.getDivcol(), adapterItem);
            } else {
                Play2Activity.start(getActivity(), adapterItem.getCircleId(), adapterItem.getId(), adapterItem.getDivcol(), adapterItem);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.requestMoreCircleThemeListData(contentIds, tabId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        int id = view.getId();
        if (id == R.id.btLike) {
            // Items that are missing or are not theme records are ignored.
            if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean)) {
                return;
            }
            CircleThemeResponseData.DataBean.RecordsBean bean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
            // myLike 1 means already liked, so the tap unlikes; any other value, for example 0,
            // sends a like. The position lets the presenter update that row.
            boolean isLikeTheme = bean.getMyLike() == 1;
            if (!isLikeTheme) {
                presenter.doEnLikeTheme(bean.getId(), bean.getDivcol(), position);
            } else {
                presenter.doUnLikeTheme(bean.getId(), bean.getDivcol(), position);
            }
        } else if (id == R.id.imgHead) {
            if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof CircleThemeResponseData.DataBean.RecordsBean)) {
                return;
            }
            CircleThemeResponseData.DataBean.RecordsBean bean = (CircleThemeResponseData.DataBean.RecordsBean) adapter.getItem(position);
            // Navigation to the profile is delegated to the callback held by the CircleSdkConfig
            // singleton, so it must be configured before this tap.
            CircleSdkConfig.getInstance().getCallBack().jumpToPersonalHomepage(bean.getUserId(), getActivity());
        }
    }

    /**
     * Scrolls to the top and reruns the refresh path through onRefresh.
     */
    public void refreshData() {
        contentRecyclerView.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly. Every record with the
     * matching id is updated: liking a record with 5 likes sets myLike to 1 and likes to 6, and
     * unliking sets myLike to 0 and likes to 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doLikeEvent(DoLikeEvent event) {
        for (CircleThemeResponseData.DataBean.RecordsBean data : adapter.getData()) {
            if (data.getId().equals(event.getId())) {
                if (event.isLikeEnable()) {
                    data.setMyLike(1);
                    data.setLikes(data.getLikes() + 1);
                } else {
                    data.setMyLike(0);
                    data.setLikes(data.getLikes() - 1);
                }
                adapter.notifyItemChanged(adapter.getItemPosition(data));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doDeleteEvent(DoDeleteEvent event) {
        // Only the first record with the event's id is removed, and every row is redrawn
        // afterwards.
        for (CircleThemeResponseData.DataBean.RecordsBean data : adapter.getData()) {
            if (data.getId().equals(event.getId())) {
                adapter.getData().remove(data);
                adapter.notifyDataSetChanged();
                // the list was modified, so iteration must stop here
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the guarded registration made in onCreateView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Attached to the list view in initData for fragments built with the listener factory; the
     * loaded data arrives as a String.
     */
    public interface LoadedThemeListDataListener {
        void LoadedThemeListData(String data);
    }
}
