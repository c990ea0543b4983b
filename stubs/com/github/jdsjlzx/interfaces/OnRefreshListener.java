// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces): the list is pulled to refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
