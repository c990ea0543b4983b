/*
 * Wraps an inflated network error view whose whole area can be tapped; a tap calls the retry
 * listener if one is set. Callers add getView() to their layout. The listener is read on each tap,
 * so it can be set or replaced at any time.
 */
package com.fennotix.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fennotix.app.R;

/**
 * 网络错误提示，点击重试
 */
public class NetErrView {
    private final View view;
    private RetryClickListener listener;

    public NetErrView(Context context) {
        // Inflated with no parent, so its layout params come from whatever container the caller
        // adds it to.
        view = LayoutInflater.from(context).inflate(R.layout.net_err_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setClickListener(RetryClickListener listener) {
        this.listener = listener;
    }

    public interface RetryClickListener {
        void onClick();
    }
}
