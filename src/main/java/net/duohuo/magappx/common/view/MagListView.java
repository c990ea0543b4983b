/*
 * A ListView with drag-to-refresh at the top and drag-to-load at the bottom, each shown as a box
 * that starts at height 0. onTouchEvent tracks one drag at a time in pull and sizes the box to
 * half the finger's travel. On release it calls onTopUp or onBottomUp, which start refresh() or
 * next() on the DataPageAdapter set through setAdapter. onLoadSuccess then closes the boxes. The
 * list's real headers are two fixed containers and its only footer is footBox, so user headers and
 * scroll listeners are routed into them.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fennotix.app.R;

import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;

/**
 * A ListView over a DataPageAdapter: pulling down past the top box (60dp) refreshes, pulling up at the end loads the
 * next page, and with setAutoLoad() the next page loads when the end comes into view. Header views go into getHeadView().
 */
public class MagListView extends ListView implements DataPage.OnLoadSuccessCallBack {
    protected LinearLayout topBox, footBox;
    protected LinearLayout headView, bottomHeadView;
    DataPageAdapter pageAdapter;
    boolean refreshAble = true, autoLoad;
    /**
     * -1 means no drag start is recorded; the next move then measures from its own position.
     */
    float downY = -1;
    /**
     * 0 when no box is being dragged; once set, the other box cannot open in the same gesture.
     */
    int pull; // 1 top, 2 bottom
    /**
     * The caller's listener; the internal listener installed in the constructor forwards to it.
     */
    OnScrollListener userScrollListener;

    public MagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topBox = pullBox(context, "下拉刷新");
        footBox = pullBox(context, "上拉加载更多");
        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.VERTICAL);
        headView.addView(topBox);
        bottomHeadView = new LinearLayout(context);
        bottomHeadView.setOrientation(LinearLayout.VERTICAL);
        // headView holds topBox and then the headers added with addHeaderView; bottomHeadView
        // comes after it. Neither container can be selected.
        super.addHeaderView(headView, null, false);
        super.addHeaderView(bottomHeadView, null, false);
        super.addFooterView(footBox, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Auto-load starts only when the last row is visible and the adapter has rows, has
                // another page and is not loading, so repeated scroll callbacks start one load at
                // a time.
                if (autoLoad && pageAdapter != null && total > 0 && first + visible >= total
                        && pageAdapter.getCount() > 0 && pageAdapter.hasMore() && !pageAdapter.isLoading()) {
                    pageAdapter.next();
                }
                if (userScrollListener != null) userScrollListener.onScroll(view, first, visible, total);
            }
        });
    }

    LinearLayout pullBox(Context context, String tips) {
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        // Height 0 keeps the box hidden until a drag or setBoxHeight opens it.
        box.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
        ImageView array = new ImageView(context);
        array.setId(R.id.array);
        box.addView(array);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        box.addView(progressBar, IUtil.dip2px(context, 20), IUtil.dip2px(context, 20));
        TypefaceTextView tipsV = new TypefaceTextView(context);
        tipsV.setId(R.id.tips);
        tipsV.setText(tips);
        box.addView(tipsV);
        return box;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps the internal listener in place so auto-load still runs; the given listener is
        // called from it.
        userScrollListener = l;
    }

    @Override
    public void addHeaderView(View v) {
        // Added into headView below topBox, so ListView's own header count stays at 2.
        headView.addView(v);
    }

    /** A header below the ones added with addHeaderView, whenever they are added. */
    public void addHeaderFromBottom(View v) {
        bottomHeadView.addView(v);
    }

    public LinearLayout getHeadView() {
        return headView;
    }

    public void isRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
    }

    public void setAutoLoad() {
        autoLoad = true;
    }

    public DataPageAdapter getPageAdapter() {
        return pageAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DataPageAdapter) {
            pageAdapter = (DataPageAdapter) adapter;
            // Lets onLoadSuccess close the boxes after each load; other adapters get no paging.
            pageAdapter.addOnLoadSuccessCallBack(this);
        }
    }

    @Override
    public void onLoadSuccess(Task task, int page) {
        boolean ok = task.getResult() != null && task.getResult().success();
        // A refresh ends only when the first page loads while the top box is open; on failure the
        // tips show the result's msg().
        if (page == 1 && topBox.getLayoutParams().height > 0) onTopBack(true, ok ? "刷新完成" : task.getResult().msg());
        // Every finished load closes the bottom box.
        onUpdateBottom(0);
    }

    /**
     * 60dp in pixels: the full height of either box and the unit of dis.
     */
    int boxHeight() {
        return IUtil.dip2px(getContext(), 60);
    }

    void setBoxHeight(View box, int h) {
        android.view.ViewGroup.LayoutParams p = box.getLayoutParams();
        // Negative heights become 0.
        p.height = Math.max(0, h);
        box.setLayoutParams(p);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) downY = ev.getY();
                // Half the finger's travel: a 120dp drag opens the box to 60dp, one full
                // boxHeight().
                float dy = (ev.getY() - downY) / 2;
                View first = getChildAt(0);
                // The list counts as at the top only when the first row is fully in view.
                boolean atTop = getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
                boolean atEnd = getLastVisiblePosition() >= getCount() - 1;
                // Pulling down at the top opens the top box unless this gesture is already a
                // bottom pull; returning true keeps the list from scrolling meanwhile.
                if (pull != 2 && refreshAble && atTop && dy > 0) {
                    pull = 1;
                    setBoxHeight(topBox, (int) dy);
                    ((TypefaceTextView) topBox.findViewById(R.id.tips)).setText(dy >= boxHeight() ? "松开刷新" : "下拉刷新");
                    return true;
                }
                // Pulling up at the end needs at least one data row, because getCount() includes
                // the two headers and the footer.
                if (pull != 1 && atEnd && dy < 0 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
                    pull = 2;
                    setBoxHeight(footBox, (int) -dy);
                    ((TypefaceTextView) footBox.findViewById(R.id.tips)).setText(-dy >= boxHeight() * 0.8f ? "松开加载" : "上拉加载更多");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // pull is reset before acting, so the next gesture starts clean.
                int p = pull;
                pull = 0;
                // The box height as a fraction of boxHeight().
                if (p == 1) return onTopUp((float) topBox.getLayoutParams().height / boxHeight());
                if (p == 2) {
                    onBottomUp((float) footBox.getLayoutParams().height / boxHeight());
                    // Consumed whether or not a load started.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The top box was let go at dis (1 = full height): refresh when pulled far enough. */
    public boolean onTopUp(float dis) {
        // Refreshes when dis is at least 1/1.2. For example, a 110dp drag gives a 55dp box, dis of
        // about 0.92, and 0.92 × 1.2 ≈ 1.1, so it refreshes; an 80dp drag gives 40dp, and 0.67 ×
        // 1.2 = 0.8, so the box springs back. With no adapter the box always springs back.
        if (dis * 1.2f >= 1 && pageAdapter != null) {
            topBox.findViewById(R.id.array).setVisibility(View.GONE);
            topBox.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            // Holds the box at full height with the spinner until onLoadSuccess calls onTopBack.
            setBoxHeight(topBox, boxHeight());
            ((TypefaceTextView) topBox.findViewById(R.id.tips)).setText("加载中...");
            pageAdapter.refresh();
        } else {
            onTopBack(false, "取消刷新");
        }
        return true;
    }

    /** The bottom box was let go at dis: load the next page when pulled far enough and there is one. */
    public boolean onBottomUp(float dis) {
        // The threshold is 0.8 of boxHeight(), a 48dp box from a 96dp drag; without another page
        // the box just closes.
        if (dis >= 0.8 && pageAdapter != null && pageAdapter.hasMore()) {
            footBox.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            setBoxHeight(footBox, boxHeight());
            ((TypefaceTextView) footBox.findViewById(R.id.tips)).setText("加载更多数据中...");
            pageAdapter.next();
            return true;
        }
        onUpdateBottom(0);
        return false;
    }

    /** Ends a refresh: shows msg, then closes the top box. */
    public void onTopBack(boolean success, String msg) {
        ((TypefaceTextView) topBox.findViewById(R.id.tips)).setText(msg);
        topBox.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // On success the message stays up for 500ms; otherwise the box closes on the next pass of
        // the message loop.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBoxHeight(topBox, 0);
                topBox.findViewById(R.id.array).setVisibility(View.VISIBLE);
                ((TypefaceTextView) topBox.findViewById(R.id.tips)).setText("下拉刷新");
            }
        }, success ? 500 : 0);
    }

    /** Sets the bottom box to height h (0 closes it). */
    public void onUpdateBottom(int h) {
        footBox.findViewById(R.id.progressBar).setVisibility(View.GONE);
        setBoxHeight(footBox, h);
    }
}
