/*
 * Supplies a ViewPager with one ImageView per banner. Each view loads the banner picture with
 * rounded corners and opens the banner link when tapped. instantiateItem reduces the position
 * modulo the list size, so one banner can back several page positions. The created view is itself
 * the page key: isViewFromObject compares it by identity and destroyItem removes it.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<Banner> mList;
    private Context mContext;

    public BannerAdapter(List<Banner> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The list must be non-empty for this modulo. With 3 banners, position 7 maps to index 1.
        int pst = position % mList.size();
        final Banner banner = mList.get(pst);
        ImageView simpleDraweeView = new ImageView(mContext);
        simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mList != null && pst < mList.size())
        GlideUtil.RoundedCornerLoader(mContext, banner.getPic(), simpleDraweeView, R.drawable.pic_banner, 6);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openLink(banner.getLink(), mContext);
            }
        });
        container.addView(simpleDraweeView);
        return simpleDraweeView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Swaps in the new list by reference and notifies the pager. Pages created after this read the
     * new list.
     */
    public void resetData(List<Banner> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
