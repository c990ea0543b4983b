// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview): a RecyclerView that asks for the next page when scrolled
// to its last item (once until refreshComplete; a page of 0 items ends paging) and refreshes on refresh().
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading, noMore;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LayoutManager lm = getLayoutManager();
                Adapter<?> adapter = getAdapter();
                if (loading || noMore || loadMoreListener == null || dy <= 0 || !(lm instanceof LinearLayoutManager) || adapter == null) return;
                if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void refresh() {
        if (refreshListener == null) return;
        loading = true;
        noMore = false;
        scrollToPosition(0);
        refreshListener.onRefresh();
    }

    /** pageSize: items the finished load brought; 0 ends the paging until the next refresh. */
    public void refreshComplete(int pageSize) {
        loading = false;
        noMore = pageSize == 0;
    }
}
