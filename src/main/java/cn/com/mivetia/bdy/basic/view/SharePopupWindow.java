/*
 * Full-width bottom popup that shows share options in a four-column grid backed by a ShareAdapter,
 * with a cancel button that dismisses it. The constructor builds everything. setItemClickListener
 * forwards to the adapter created there, so taps on a share item reach the caller.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ShareAdapter;
import cn.com.mivetia.bdy.basic.entity.item.ShareItem;

import java.util.List;

/**
 * 底部分享弹窗：分享方式的宫格和取消
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Kept so setItemClickListener can reach the adapter after construction.
     */
    private ShareAdapter adapter;

    public SharePopupWindow(Context context, List<ShareItem> list) {
        super(context);
        View view = View.inflate(context, R.layout.share_pop_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.share_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter = new ShareAdapter(context, list));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while shown.
        this.setFocusable(true);
        // Fully transparent, so only the inflated layout's own background is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setItemClickListener(ShareAdapter.ItemClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }
}
