/*
 * Shows videos in a paged two-column staggered grid, each card a ShortVideoViewHolder. They come
 * from the movie list endpoint, filtered by the "columnId" argument. Pull-to-refresh reloads from
 * the first page, and reaching the end asks the adapter for the next page. getRecycleAdapter hands
 * the adapter to TabFragment.refresh for reloads when the tab is tapped again.
 */
package net.duohuo.magappx.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import net.duohuo.magappx.API;
import net.duohuo.magappx.DataPageRecycleAdapter;
import net.duohuo.magappx.MagRecycleAdapter;
import net.duohuo.magappx.common.view.MagScollerRecyclerView;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.video.viewholder.ShortVideoViewHolder;

/** "爱点播": the on-demand videos of a column (argument columnId) as cards in two columns, paged. */
public class MovieListFragment extends TabFragment {
    MagScollerRecyclerView listView;
    DataPageRecycleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built once and returned again when the view is recreated. The adapter and
        // its loaded pages are kept, and no second first-load starts.
        if (listView != null) return listView;
        listView = new MagScollerRecyclerView(getContext());
        listView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new DataPageRecycleAdapter(getActivity(), API.host + "/mag/video/v1/video/movieList", JSONObject.class) {
            @Override
            public MagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ShortVideoViewHolder(getActivity());
            }
        };
        // Without arguments, column_id is sent as null.
        adapter.param("column_id", getArguments() == null ? null : getArguments().getString("columnId"));
        listView.setAdapter(adapter.getLRecyclerViewAdapter());
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.refresh();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.next();
            }
        });
        // The first load starts here, and runs once because later calls return at the reuse check.
        adapter.refresh();
        return listView;
    }

    @Override
    public MagRecycleAdapter getRecycleAdapter() {
        // Null before onCreateView has run; TabFragment.refresh checks for null before using it.
        return adapter;
    }
}
