/*
 * Builds an article row in code: a padded horizontal row. On the left, a 16sp title sits over a
 * 12sp source; on the right is a fixed 112×74 dp picture. bindView fills both texts and hides the
 * picture when the item has no picture URL. A tap on the row opens the bound item's link through
 * UrlScheme.
 */
package net.duohuo.magappx.info.dataview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fennotix.app.R;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.info.model.InfoItem;

/** An article row ("info_item"): title and source, its picture on the right; a tap opens its link. */
public class InfoItemDataView extends DataView<InfoItem> {
    final TypefaceTextView titleV, sourceV;
    final FrescoImageView picV;

    public InfoItemDataView(Context context) {
        super(context);
        int pad = IUtil.dip2px(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleV = new TypefaceTextView(context);
        titleV.setTextSize(16);
        texts.addView(titleV);
        sourceV = new TypefaceTextView(context);
        sourceV.setTextSize(12);
        texts.addView(sourceV);
        // Width 0 with weight 1 gives the text column whatever width the padding and the picture
        // leave, so a long title wraps instead of pushing the picture out.
        root.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        picV = new FrescoImageView(context);
        root.addView(picV, new LinearLayout.LayoutParams(IUtil.dip2px(context, 112), IUtil.dip2px(context, 74)));
        setView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means a tap that comes before the first bind does nothing.
                if (getData() != null) UrlScheme.toUrl(getContext(), getData().getLink());
            }
        });
    }

    @Override
    public void bindView(InfoItem item) {
        // Expects a non-null item, because its fields are read without a check (unlike
        // InfoHeadDataView.bindView).
        titleV.setText(item.getTitle());
        sourceV.setText(item.getSource());
        // A null or "" picture gives GONE, which lets the text column take the full row width.
        // loadView is still called with the same value.
        picV.setVisibility(item.getPic() == null || item.getPic().isEmpty() ? View.GONE : View.VISIBLE);
        picV.loadView(item.getPic(), R.color.image_def);
    }
}
