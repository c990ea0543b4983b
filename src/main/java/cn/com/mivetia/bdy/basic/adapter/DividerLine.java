/*
 * Draws a divider line above every RecyclerView row except adapter position 0. getItemOffsets
 * reserves a 1-pixel gap above each such row. onDraw paints the line in that gap with the app's
 * lineColor, across the width inside the parent's left and right padding.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;

public class DividerLine extends RecyclerView.ItemDecoration {

    private Paint mPaint;

    public DividerLine(Context context){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.lineColor));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Position 0 gets no offset, so the list has no line above its first row.
        if(parent.getChildAdapterPosition(view)!=0) {
            outRect.top = 1;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // Only children currently attached to the parent are visited, so lines are drawn just for
        // the rows on screen.
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != 0) {
                final int top = child.getTop();
                // The rectangle runs from top - 0.5 to top, half a pixel tall, inside the 1-pixel
                // gap reserved above the child.
                c.drawRect(left, top - 0.5f,right, top, mPaint);
            }
        }
    }
}
