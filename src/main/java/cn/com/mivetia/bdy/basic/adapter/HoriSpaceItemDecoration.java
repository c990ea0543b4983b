/*
 * Gives every item mSpace pixels of empty space on its left and right and none above or below, so
 * two neighbouring items end up 2 × mSpace apart.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HoriSpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    public HoriSpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
