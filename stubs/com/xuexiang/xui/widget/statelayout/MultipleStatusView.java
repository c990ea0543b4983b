// Stand-in for XUI (com.xuexiang.xui.widget.statelayout): shows its content children, a loading spinner, or a
// "no network" text that calls the retry listener when tapped.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private ProgressBar loadingView;
    private TextView noNetworkView;
    private OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void hideLoading() {
        if (loadingView != null) loadingView.setVisibility(GONE);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = new TextView(getContext());
            noNetworkView.setText("网络异常，点击重试");
            noNetworkView.setGravity(Gravity.CENTER);
            noNetworkView.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onClick(v);
            });
            addView(noNetworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(noNetworkView);
    }

    public void showContent() {
        show(null);
    }

    /** Shows one status view (or the content children when null) and hides the rest. */
    private void show(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = child == loadingView || child == noNetworkView;
            child.setVisibility(status == null ? (isStatus ? GONE : VISIBLE) : (child == status ? VISIBLE : GONE));
        }
    }
}
