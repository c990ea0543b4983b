/*
 * Builds a vertical list of menu rows from LineMenu entries. Each row shows a title and an
 * optional rounded icon loaded through GlideUtil, and a click opens the entry's link through
 * IntentUtil.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.LineMenu;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class LineMenuView {

    private List<LineMenu> list;
    private Context mContext;

    public LineMenuView(Context mContext, List<LineMenu> list) {
        this.list = list;
        this.mContext = mContext;
    }


    public View getView(){
        LinearLayout mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.VERTICAL);
        // Entries that are null or have no title get no row. An empty list yields an empty
        // LinearLayout.
        for(LineMenu lineMenu : this.list){
            if(lineMenu==null||lineMenu.getTitle()==null){
                continue;
            }
            View view;
            TextView title;
            ImageView icon;
            view = View.inflate(mContext,R.layout.element_line_menu,null);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.icon);
            title.setText(lineMenu.getTitle());
            // When the icon is null, the layout's default image stays. Otherwise the icon loads
            // with pic_square as placeholder and a corner argument of 6.
            if(lineMenu.getIcon()!=null) {

                GlideUtil.RoundedCornerLoader(mContext,lineMenu.getIcon(),icon,R.drawable.pic_square,6);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read when the row is clicked and is passed on as it is, even if
                    // null.
                    IntentUtil.openLink(lineMenu.getLink(), mContext);
                }
            });
            mView.addView(view);
        }
        return mView;
    }
}
