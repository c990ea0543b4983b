package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.View;

/** The blank under a block, sized like TopBlankDataView's. */
public class BottomBlankDataView extends TopBlankDataView {
    public BottomBlankDataView(Context context, View view) {
        super(context, view);
    }
}
