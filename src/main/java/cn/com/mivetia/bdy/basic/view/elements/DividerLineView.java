/*
 * Inflates the element_divider_line layout without a parent, so every getView call yields a fresh
 * detached view that the caller adds to its own container.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;

import cn.com.mivetia.bdy.basic.R;

public class DividerLineView {

    private Context mContext;

    public DividerLineView(Context context){

        this.mContext = context;

    }

    public View getView(){

        View view = View.inflate(mContext, R.layout.element_divider_line, null);

        return view;
    }

}
