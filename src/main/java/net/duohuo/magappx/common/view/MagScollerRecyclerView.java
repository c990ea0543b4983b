/*
 * Subclass of LRecyclerView that adds nothing: both constructors pass straight to the library's,
 * so it behaves exactly as LRecyclerView does.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/** The magappx RecyclerView with pull-to-refresh and load-more. */
public class MagScollerRecyclerView extends LRecyclerView {
    public MagScollerRecyclerView(Context context) {
        super(context);
    }

    public MagScollerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
