/*
 * Builds the two-slot split menu from a HalfLineMenu. getView inflates the layout, fills each
 * slot's title, description and icon, and makes each slot's container open its own link when
 * tapped. Both titles are required; without them, or without the menu itself, getView returns null
 * and nothing is inflated.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.HalfLineMenu;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

//上下分割菜单（内容）
public class HalfLineMenuView {

    private Context mContext;
    private HalfLineMenu obj;

    public HalfLineMenuView(Context activity, HalfLineMenu obj){

        this.obj = obj;
        this.mContext = activity;
    }

    public View getView(){

        if(obj==null||obj.getTitle1()==null||obj.getTitle2()==null){
            return null;
        }

        View view = View.inflate(mContext, R.layout.element_half_line_menu, null);

        TextView title1 = view.findViewById(R.id.title1);
        ImageView icon1 = view.findViewById(R.id.icon1);
        TextView describe1 = view.findViewById(R.id.describe1);

        title1.setText(obj.getTitle1());
        // A null icon leaves the layout's default image; otherwise GlideUtil loads it with
        // pic_square passed as both of its drawable arguments.
        if(obj.getIcon1()!=null){
            GlideUtil.imageLoader(mContext,obj.getIcon1(),icon1,R.drawable.pic_square,R.drawable.pic_square);
        }

        RelativeLayout container1 = view.findViewById(R.id.container1);

        // The listener reads link1 from obj at tap time, so whatever link obj holds when tapped is
        // the one opened.
        container1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openLink(obj.getLink1(),mContext);
            }
        });

        describe1.setText(obj.getDescribe1());

        TextView title2 = view.findViewById(R.id.title2);
        ImageView icon2 = view.findViewById(R.id.icon2);
        TextView describe2 = view.findViewById(R.id.describe2);

        title2.setText(obj.getTitle2());
        if(obj.getIcon2()!=null){
            GlideUtil.imageLoader(mContext,obj.getIcon2(),icon2,R.drawable.pic_square,R.drawable.pic_square);
        }

        describe2.setText(obj.getDescribe2());

        RelativeLayout container2 = view.findViewById(R.id.container2);

        // Slot 2 mirrors slot 1, with its own container and link2.
        container2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openLink(obj.getLink2(),mContext);
            }
        });

        return view;
    }
}
