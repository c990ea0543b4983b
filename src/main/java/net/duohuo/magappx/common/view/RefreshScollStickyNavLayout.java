package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * A page with a head, a tab row that sticks at the top and a ViewPager under it. Pulling the head down asks the
 * listener to refresh (refresh()); onTopBack ends it with a message.
 */
public class RefreshScollStickyNavLayout extends LinearLayout {
    public interface RefreshListener {
        void onRefresh();
    }

    RefreshListener listener;
    View observerView;
    int topHeight;
    boolean hasNavi = true;
    boolean refreshing;
    long systemTime;

    public RefreshScollStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Height of the head part that scrolls away over the pager. */
    public void initViewPagerHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /** A view whose visibility follows the head: shown while the head is scrolled away. */
    public void setObserverView(View observerView) {
        this.observerView = observerView;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void hasNavi(boolean hasNavi) {
        this.hasNavi = hasNavi;
    }

    /** When the current page was (re)selected: pulls count from then on. */
    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refresh() {
        if (refreshing || listener == null) return;
        refreshing = true;
        listener.onRefresh();
    }

    public void onTopBack(boolean success, String msg) {
        refreshing = false;
        if (!success && msg != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (observerView != null) observerView.setVisibility(t >= topHeight ? VISIBLE : INVISIBLE);
    }
}
