/*
 * Builds a one-line header row in code and adds it to the given view, which must be a ViewGroup.
 * The title takes the free width and the more label sits at the right end. bindView only changes
 * visibility and text, while the click on the more label reads whichever item is bound at that
 * moment.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.TitleMoreItem;
import net.duohuo.magappx.common.view.TypefaceTextView;

/** The title bar of a block: its title and "更多" opening the more link; hidden when neither is shown. */
public class TitleMoreDataView extends DataView<TitleMoreItem> {
    final TypefaceTextView titleV, moreV;

    public TitleMoreDataView(Context context, View view) {
        super(context, view);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = IUtil.dip2px(context, 12);
        // 12dp at the sides and half of that, 6dp, above and below.
        row.setPadding(pad, pad / 2, pad, pad / 2);
        titleV = new TypefaceTextView(context);
        titleV.setTextSize(16);
        // Width 0 with weight 1, so the title fills whatever width the more label leaves.
        row.addView(titleV, new LinearLayout.LayoutParams(0, -2, 1));
        moreV = new TypefaceTextView(context);
        moreV.setText("更多");
        row.addView(moreV);
        ((ViewGroup) view).addView(row);
        moreV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the link is the one of the latest bound item; before the
                // first bind the click does nothing.
                if (getData() != null) UrlScheme.toUrl(getContext(), getData().getLink());
            }
        });
    }

    @Override
    public void bindView(TitleMoreItem item) {
        rootView.setVisibility(item.isTitleShow() || item.isMoreShow() ? View.VISIBLE : View.GONE);
        titleV.setText(item.getTitle());
        // INVISIBLE, not GONE, keeps the title's space, so the more label stays at the right edge.
        titleV.setVisibility(item.isTitleShow() ? View.VISIBLE : View.INVISIBLE);
        moreV.setVisibility(item.isMoreShow() ? View.VISIBLE : View.GONE);
    }
}
