/*
 * Shows up to three user cards side by side in a one-row GridLayout. Each card has a head picture,
 * a name, a description and a follow button. Every card has the same width, computed once in the
 * constructor from the screen width.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.element.CommendItem;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class PersonCommendView {

    private Context mContext;
    private List<CommendItem> list;
    private int width;

    public PersonCommendView(Context mContext, List<CommendItem> list) {
        this.mContext = mContext;
        this.list = list;
        // Card width is (screen width − 45dp) / 3. For example, at 1080px and density 3, 45dp is
        // 135px, so (1080 − 135) / 3 = 315px.
        width = (mContext.getResources().getDisplayMetrics().widthPixels-DensityUtil.dip2px(mContext,45))/3;
    }

    public View getView() {
        GridLayout mView = new GridLayout(mContext);
        mView.setOrientation(GridLayout.HORIZONTAL);
        mView.setRowCount(1);
        mView.setColumnCount(3);
        int leftmargin = DensityUtil.dip2px(mContext,12);
        // Stops after three items or at the end of the list. Items past the third are not shown,
        // and an empty list gives an empty grid.
        for(int i=0;i<3&&i<list.size();i++){
            CommendItem item = list.get(i);
            View view = View.inflate(mContext,R.layout.element_user_commend_item,null);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // The first card gets a 12dp left margin and later cards 10.5dp. Those margins total
            // 33dp of the 45dp taken out of the card widths.
            if(i==0){
                lp.leftMargin= DensityUtil.dip2px(mContext,12);
            }else{
                lp.leftMargin= DensityUtil.dip2px(mContext,12-1.5f);
            }
            lp.width = width;
            view.setLayoutParams(lp);
            ImageView headPic = view.findViewById(R.id.headpic);
            TextView userName = view.findViewById(R.id.uname);
            TextView describe = view.findViewById(R.id.describe);
            Button follow = view.findViewById(R.id.follow_btn);
            GlideUtil.imageLoader(mContext,item.getHeadpic(),headPic,R.drawable.pic_square,R.drawable.pic_square);
            userName.setText(item.getName());
            describe.setText(item.getDescribe());
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //todo:关注
                }
            });
            mView.addView(view);
        }
        return mView;
    }
}
