/*
 * Forwards window visibility and detach events to the banner adapter bound through bindAdapter.
 * Until an adapter is bound, both events do nothing.
 */
package net.duohuo.magappx.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.duohuo.magappx.common.dataview.VideoBannerDataView;

/** Holds a video banner: its playing video pauses when the banner is hidden or leaves the window. */
public class VideoLinearLayout extends LinearLayout {
    VideoBannerDataView.VideoBannerAdapter adapter;

    public VideoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdapter(VideoBannerDataView.VideoBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, i.e. INVISIBLE or GONE, pauses the current video. Turning
        // visible again does not restart it here.
        if (visibility != View.VISIBLE && adapter != null) adapter.pauseCurVideoView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the current video rather than pausing it, and does so before super runs.
        if (adapter != null) adapter.stopCurVideoView();
        super.onDetachedFromWindow();
    }
}
