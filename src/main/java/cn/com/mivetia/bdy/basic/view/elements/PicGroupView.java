/*
 * Lays out three or four pictures from a PicGroup in a 2×2 GridLayout filled column by column. The
 * arrangement comes from the type string "2-1", "1-2" or "2-2", and row spans let one picture
 * cover both rows. Each picture has a fixed width, and getView sets a per-type height before
 * createImageView reads it. Returns null for a missing group or too few items. An unknown type
 * returns an empty grid.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.CommonItem;
import cn.com.mivetia.bdy.basic.entity.element.PicGroup;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class PicGroupView {

    private Activity mContext;
    private PicGroup obj;
    private int width;
    private int height;
    private int hmargin;
    private int vmargin;

    public PicGroupView(Activity mContext, PicGroup obj) {
        this.mContext = mContext;
        this.obj = obj;
        this.vmargin = DensityUtil.dip2px(mContext,9);
        this.hmargin = DensityUtil.dip2px(mContext,12);
        mContext.getResources().getDisplayMetrics();
        // Two columns share the screen width less 36dp for margins.
        width = (DensityUtil.getScreenWidth(mContext)-DensityUtil.dip2px(mContext,36))/2;
    }

    public View getView(){
        if(obj==null||obj.getItems().size()<3){
            return null;
        }
        // A null type becomes an empty string, because a switch on a null String throws
        // NullPointerException. The empty string matches no case.
        String way = obj.getType() == null ? "" : obj.getType();
        GridLayout mView = new GridLayout(mContext);
        mView.setOrientation(GridLayout.VERTICAL);
        mView.setRowCount(2);
        mView.setColumnCount(2);
        List<CommonItem> items = obj.getItems();
        switch (way){
            case "2-1":
                // Height is the width in dp × 116 / 342. For example, a 162dp width gives about
                // 54.9dp.
                height =DensityUtil.dip2px(mContext,(DensityUtil.px2dip(mContext,width*1.0f)*116.0f)/342.0f);
                if(items.size()<3){
                    return null;
                }
                // The left column stacks items 0 and 1, with a top gap on the second. Item 2 spans
                // both rows on the right.
                mView.addView(createImageView(items.get(0).getPic(),items.get(0).getLink(),0,1,hmargin,0,0,0));
                mView.addView(createImageView(items.get(1).getPic(),items.get(1).getLink(),1,1,hmargin,vmargin,0,0));
                mView.addView(createImageView(items.get(2).getPic(),items.get(2).getLink(),0,2,vmargin,0,0,0));
                break;
            case "1-2":
                height =DensityUtil.dip2px(mContext,(DensityUtil.px2dip(mContext,width*1.0f)*116.0f)/342.0f);
                if(items.size()<3){
                    return null;
                }
                // Item 0 spans both rows on the left, and items 1 and 2 stack on the right.
                mView.addView(createImageView(items.get(0).getPic(),items.get(0).getLink(),0,2,hmargin,0,0,0));
                mView.addView(createImageView(items.get(1).getPic(),items.get(1).getLink(),0,1,vmargin,0,0,0));
                mView.addView(createImageView(items.get(2).getPic(),items.get(2).getLink(),1,1,vmargin,vmargin,0,0));
                break;
            case "2-2":
                // The taller 200/342 ratio applies, since each of the four pictures fills one row.
                height = DensityUtil.dip2px(mContext,(DensityUtil.px2dip(mContext,width*1.0f)*200.0f)/342.0f);
                // This layout needs four items, so three are not enough.
                if(items.size()<4){
                    return null;
                }
                mView.addView(createImageView(items.get(0).getPic(),items.get(0).getLink(),0,1,hmargin,0,0,0));
                mView.addView(createImageView(items.get(1).getPic(),items.get(1).getLink(),1,1,hmargin,vmargin,0,0));
                mView.addView(createImageView(items.get(2).getPic(),items.get(2).getLink(),0,1,vmargin,0,0,0));
                mView.addView(createImageView(items.get(3).getPic(),items.get(3).getLink(),1,1,vmargin,vmargin,0,0));
                break;

        }
        return mView;
    }

    /**
     * lspace is the start row and ospace the row span. rmargin is applied as the left margin and
     * lmargin as the right margin, and every caller passes 0 for lmargin and bmargin.
     */
    private View createImageView(String url, final String link, int lspace, int ospace, int rmargin, int tmargin, int lmargin, int bmargin) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width=width;
        lp.height=height;
        lp.leftMargin=rmargin;
        lp.rightMargin=lmargin;
        lp.topMargin=tmargin;
        lp.bottomMargin=bmargin;
        // Row weight 1.0 lets spanned and single rows share the grid's height.
        lp.rowSpec=GridLayout.spec(lspace,ospace,1.0f);
        view.setLayoutParams(lp);

        // Shows pic_short at once. Glide then loads the URL with the same drawable as placeholder
        // and error image.
        view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_short));
        GlideUtil.imageLoader(mContext,url,view,R.drawable.pic_short,R.drawable.pic_short);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is attached in every case, and the link is passed on as it is, even if
                // null.
                IntentUtil.openLink(link,mContext);
            }
        });
        return view;
    }
}
