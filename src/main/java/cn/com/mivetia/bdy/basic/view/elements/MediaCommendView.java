/*
 * Wraps a list of CommendItem in a vertically scrolling RecyclerView driven by
 * MediaCommendAdapter, with 25dp side margins.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.adapter.MediaCommendAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.element.CommendItem;

import java.util.List;

public class MediaCommendView {

    private Context mContext;
    private List<CommendItem> list;

    public MediaCommendView(Context mContext, List<CommendItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public View getView(){
        RecyclerView rv = new RecyclerView(mContext);
        // These params are LinearLayout's type, so the margins are read when the parent is a
        // LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dip2px(mContext,25);
        lp.setMargins(padding,0,padding,0);
        rv.setLayoutParams(lp);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is handed over as given, and each call creates a new RecyclerView and adapter.
        rv.setAdapter(new MediaCommendAdapter(mContext,list));
        return rv;
    }
}
