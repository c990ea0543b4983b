/*
 * An overlay frame whose visibility is driven by one delayed Runnable. start shows it and restarts
 * a countdown, after which the overlay turns INVISIBLE. Detaching from the window cancels the
 * pending hide.
 */
package net.duohuo.magappx.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The controls over a video: start() shows them, and they hide again after a few seconds. */
public class MediaController extends FrameLayout {
    /**
     * Milliseconds, as passed to postDelayed.
     */
    static final long SHOW_MS = 3000;
    final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setVisibility(VISIBLE);
        // Removing the pending hide first means two calls 1000 ms apart hide the overlay 3000 ms
        // after the second call, not the first.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending hide so it does not run after the view has left the window.
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
