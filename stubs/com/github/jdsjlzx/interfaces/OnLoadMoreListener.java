// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): the list was scrolled to its end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
