/*
 * Inflates the divider_line_no_margin layout with no parent, so each getView call returns a new
 * detached divider for the caller to attach.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;

import cn.com.mivetia.bdy.basic.R;

public class DividerLineNoMargin {

    private Context mContext;

    public DividerLineNoMargin(Context context){

        this.mContext = context;
    }

    public View getView(){
        View view = View.inflate(mContext, R.layout.divider_line_no_margin, null);
        return view;
    }
}
