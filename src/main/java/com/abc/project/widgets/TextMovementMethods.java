/*
 * Link movement handler that finds the clickable span under a touch, fires that span's onClick on
 * release, and records whether the latest down or up landed on a span. Callers read this flag
 * through isSpanClick to tell a tap on a span from a tap on the rest of the text.
 */
package com.abc.project.widgets;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** 处理文字中可点击部分的触摸，并记下这次触摸是否点在了可点击部分上，以便 TextView 自身的点击跳过 */
public class TextMovementMethods extends LinkMovementMethod {
    private boolean spanClick;

    public boolean isSpanClick() {
        return spanClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // Moves the touch point from view coordinates into layout coordinates by removing the
            // total padding and adding the scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Starts empty, so a view that has no layout yet falls through to the default
            // handling.
            ClickableSpan[] spans = new ClickableSpan[0];
            if (layout != null) {
                int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                spans = buffer.getSpans(off, off, ClickableSpan.class);
            }
            if (spans.length > 0) {
                spanClick = true;
                // Only the release fires the click. The down is still consumed so that the default
                // handling does not also act on it.
                if (action == MotionEvent.ACTION_UP) spans[0].onClick(widget);
                return true;
            }
            spanClick = false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
