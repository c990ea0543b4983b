/*
 * Builds a paged icon menu from an Icon element. The items are split into pages of columnCount ×
 * lineCount, and each page is a GridView backed by InconMenuGridAdapter. The pages sit in a
 * ViewPager with a row of dot indicators under it. The pager height comes from the line count. The
 * dots change through a page-change listener that uses lastposition as shared state between calls.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.InconMenuGridAdapter;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.element.Icon;
import cn.com.mivetia.bdy.basic.entity.element.IconItem;

import java.util.ArrayList;
import java.util.List;

public class IconMenuView {

    /**
     * Dot size in dp. It is also used as the gap between dots.
     */
    private static final float POINT_DEFAULT_HEIGHT = 4f;

    private Icon obj;
    private InconMenuGridAdapter adapter;
    private Context mContext;
    private boolean showTitle;
    /**
     * Index of the dot that is currently enabled. It starts at 0 because getPoint leaves only the
     * first dot enabled.
     */
    private int lastposition=0;

    public IconMenuView(Context context, Icon obj) {

        this.mContext = context;
        this.obj = obj;
        // Only a value of 1 shows the title. Any other value hides it.
        this.showTitle = obj.getShowTitle()==1;

    }

    public View getView(){
        final List<IconItem> items = obj.getItems();
        // Items per page; for example, 4 columns by 2 lines gives 8. Both counts must be positive,
        // since this value is the divisor for the page count below.
        int itemsize = obj.getColumnCount()*obj.getLineCount();

        final View view = View.inflate(mContext, R.layout.element_icon_menu_pager, null);
        final TextView title = (TextView) view.findViewById(R.id.title);
        if(!showTitle){
            title.setVisibility(View.GONE);
        }else{
            title.setText(obj.getTitle());
        }
        final LinearLayout points = (LinearLayout) view.findViewById(R.id.ll_banner_point);
        ViewPager pager = (ViewPager) view.findViewById(R.id.icon_pager);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        // Height in dp is 85 per line, plus 15 between lines, plus 10. For example, 2 lines gives
        // 170 + 15 + 10 = 195dp, which is then converted to px.
        layoutParams.height=DensityUtil.dip2px(mContext,obj.getLineCount()*85+(obj.getLineCount()-1)*15+10);
        pager.setLayoutParams(layoutParams);

        // Ceiling division. With 17 items and 8 per page, (17 + 7) / 8 = 3 pages; an empty list
        // gives 0 pages.
        final int page = (items.size()+itemsize-1)/itemsize;
        final List<View> viewList = new ArrayList<>();
        for (int i = 0; i < page; i++) {
            // Each page takes a subList window, and the last one is clamped by Math.min. For
            // example, with 17 items page 2 covers index 16 only.
            viewList.add(getPageView(items.subList(i*itemsize,Math.min((i+1)*itemsize,items.size()))));
            // Dots are added only when there is more than one page.
            if(page>1) {
                points.addView(getPoint(i));
            }
        }
        // All page views are built up front. The adapter only attaches and detaches those same
        // View objects, which is why isViewFromObject compares identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return page;
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view==object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the enabled state from the previous dot to the selected one, then records
                // the position for the next change.
                points.getChildAt(position).setEnabled(true);
                points.getChildAt(lastposition).setEnabled(false);
                lastposition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Builds one page. The grid gets the same computed height as the pager, so a full page fits
     * it. The adapter field is overwritten for each page, so it ends up holding the last page's
     * adapter.
     */
    private View getPageView(List<IconItem> items){
        final View view = View.inflate(mContext, R.layout.element_icon_menu, null);
        GridView gridView = (GridView) view.findViewById(R.id.icon_list);
        gridView.setNumColumns(obj.getColumnCount());

        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.height=DensityUtil.dip2px(mContext,obj.getLineCount()*85+(obj.getLineCount()-1)*15+10);
        gridView.setLayoutParams(layoutParams);

        gridView.setAdapter(adapter=new InconMenuGridAdapter(mContext,items));
        return view;
    }

    /**
     * Makes one square dot. Every dot except the first gets a left gap equal to the dot size and
     * starts disabled.
     */
    private View getPoint(int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.selector_point);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, POINT_DEFAULT_HEIGHT), DensityUtil.dip2px(mContext, POINT_DEFAULT_HEIGHT));
        if (position != 0) {
            params.leftMargin = DensityUtil.dip2px(mContext, POINT_DEFAULT_HEIGHT);
            imageView.setEnabled(false);
        }
        imageView.setLayoutParams(params);
        return imageView;
    }
}
