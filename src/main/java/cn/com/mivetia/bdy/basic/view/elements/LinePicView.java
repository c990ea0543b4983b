/*
 * Shows one picture that spans the screen width minus margins, with its height set by the
 * element's ratio. Returns null when the element or its picture is missing, so callers must handle
 * a null view.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.LinePic;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

public class LinePicView {

    private LinePic obj;
    private Activity mContext;

    public LinePicView(Activity mContext, LinePic obj) {
        this.obj = obj;
        this.mContext = mContext;
    }

    public View getView(){
        if(obj==null||obj.getPic()==null){
            return null;
        }
        View view = View.inflate(mContext,R.layout.element_line_pic,null);
        ImageView image = view.findViewById(R.id.pic);
        ViewGroup.LayoutParams layoutparams = image.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(mContext);
        // Screen width less 24dp of side margins.
        layoutparams.width= screenWidth-DensityUtil.dip2px(mContext,24);
        // Height is the width in dp times the ratio, converted back to px. For example, a width of
        // 336dp with a ratio of 0.5 gives 168dp.
        layoutparams.height=DensityUtil.dip2px(mContext,(float) (DensityUtil.px2dip(mContext,layoutparams.width*1.0f)*obj.getRatio()));
        GlideUtil.imageLoader(mContext,obj.getPic(),image,R.drawable.pic_long,R.drawable.pic_long);
        // The click handler is attached only when a link exists.
        if(obj.getLink()!=null){
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openLink(obj.getLink(),mContext);
                }
            });
        }
        return view;
    }
}
