/*
 * Builds an empty vertical container at once, then fills it asynchronously with the blocks the
 * server lists for a page name. DataViewHelper turns each block into a view. A failed reply leaves
 * whatever blocks are already shown.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;

/** The blocks the site configured for a page (its "_page" name), each shown by its registered DataView. */
public class PageDataViews {
    final LinearLayout rootView;
    final DataViewHelper helper = new DataViewHelper();

    public PageDataViews(Context context, String page) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        Net net = Net.url(API.host + "/mag/operative/v1/page/pageView");
        net.param("page", page);
        net.cache();
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) return;
                // The old views are removed first, so a second successful reply replaces the
                // blocks instead of adding to them.
                helper.removeAllViews(rootView);
                helper.addView(rootView, SafeJsonUtil.getJSONArray(result.json(), "list"));
            }
        });
    }

    /**
     * Can be added to a layout right away; it stays empty until the first successful reply.
     */
    public View getRootView() {
        return rootView;
    }
}
