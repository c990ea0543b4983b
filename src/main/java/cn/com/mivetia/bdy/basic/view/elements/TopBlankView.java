/*
 * Supplies a fixed blank spacer view, inflated from element_top_blank, with no data or behaviour.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;

import cn.com.mivetia.bdy.basic.R;

/**
 * @description 顶部留白
 */
public class TopBlankView {
    private Context mContext;

    public TopBlankView(Context context) {
        mContext = context;
    }

    public View getView() {
        View view=View.inflate(mContext,R.layout.element_top_blank,null);
        return view;
    }
}
