package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.util.IUtil;

/** The blank above a block: "1" a thin one (5dp), "2" a normal one (10dp), anything else none. */
public class TopBlankDataView extends DataView<String> {
    public TopBlankDataView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindView(String data) {
        int dp = "1".equals(data) ? 5 : "2".equals(data) ? 10 : 0;
        rootView.setVisibility(dp == 0 ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(-1, 0);
        lp.height = IUtil.dip2px(context, dp);
        rootView.setLayoutParams(lp);
    }
}
