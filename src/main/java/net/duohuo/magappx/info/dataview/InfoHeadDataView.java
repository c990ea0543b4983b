/*
 * Builds a header in code: a picture as wide as the screen with a 16:9 height, and under it a 16sp
 * title. The root starts hidden, and bindView shows it only when it gets an item, then fills the
 * picture and title. A tap on the root opens the bound item's link through UrlScheme. removeAllMsg
 * calls removeCallbacks on the root view.
 */
package net.duohuo.magappx.info.dataview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.info.model.InfoHeadItem;

/** The top article over a list: a wide picture with its title; hidden without one. */
public class InfoHeadDataView extends DataView<InfoHeadItem> {
    final FrescoImageView picV;
    final TypefaceTextView titleV;

    public InfoHeadDataView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        picV = new FrescoImageView(context);
        // The height is display width × 9 / 16 in integer math. For a 1080 px screen: 1080 × 9 =
        // 9720, and 9720 / 16 = 607.5, which truncates to 607 px.
        root.addView(picV, new LinearLayout.LayoutParams(-1, IUtil.getDisplayWidth() * 9 / 16));
        titleV = new TypefaceTextView(context);
        titleV.setTextSize(16);
        root.addView(titleV);
        setView(root);
        // Starts GONE so that an empty header takes no room in the list until bindView gets an
        // item.
        root.setVisibility(View.GONE);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means a tap that comes before any bind does nothing.
                if (getData() != null) UrlScheme.toUrl(getContext(), getData().getLink());
            }
        });
    }

    @Override
    public void bindView(InfoHeadItem item) {
        // Visibility is set before the early return, so binding null hides a header that was shown
        // before.
        rootView.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item == null) return;
        picV.loadView(item.getPic(), R.color.image_def);
        titleV.setText(item.getTitle());
    }

    /** Stops what the head still has pending (image loads) when its list goes away. */
    public void removeAllMsg() {
        rootView.removeCallbacks(null);
    }
}
