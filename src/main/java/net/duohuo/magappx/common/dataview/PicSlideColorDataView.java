/*
 * Shows a swipeable strip of picture slides with page dots and a title line. bindView uses the
 * slides the item carries, or, when it has none, fetches the running ads of the item's place and
 * sends them through the same show() path. show() copies the slides into picItems, which the pager
 * adapter, the dot view and showTitle all read, so that list is filled before the new adapter is
 * set. A page change updates both title views, and a tap on a slide opens its link.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fennotix.app.R;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.PicItem;
import net.duohuo.magappx.common.dataview.model.PicSlideItem;
import net.duohuo.magappx.common.view.PageDotView;
import net.duohuo.magappx.common.view.TypefaceTextView;

/** A picture slide block: its slides (or the ads of its place), with dots and the current slide's title; a tap opens its link. */
public class PicSlideColorDataView extends DataView<PicSlideItem> {
    /**
     * Assigned from the inflated layout by PicSlideColorDataView_ViewBinding, using the ids given
     * here.
     */
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.dot1s)
    PageDotView dotV;
    @BindView(R.id.title)
    TypefaceTextView titleV;
    @BindView(R.id.title_inner)
    TypefaceTextView titleInnerV;
    /**
     * The slides on screen; each show() call replaces the whole list, and the adapter reads it
     * live.
     */
    final List<PicItem> picItems = new ArrayList<>();

    public PicSlideColorDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.video_slide_layout, null));
        // Registered once in the constructor, so every later page change, by swipe or by code,
        // updates the titles.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    @Override
    public void bindView(PicSlideItem item) {
        // A null item hides the block. Otherwise the block is shown at once, before any ads
        // arrive, and show() hides it again if the final list is empty.
        rootView.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item == null) return;
        if (item.getPicItems() != null && !item.getPicItems().isEmpty()) {
            show(item.getPicItems());
            return;
        }
        // With no slides of its own, the block loads the ads of item.getPlace(); a failed request
        // leaves the view as it was.
        Net net = Net.url(API.host + "/mag/operative/v1/ad/listNotEndByPlace");
        net.param("place", item.getPlace());
        net.cache();
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // The returned list is serialised again and parsed as PicItem, so each ad fills
                // PicItem's fields of the same names.
                if (result.success()) show(JSON.parseArray(result.getList().toJSONString(), PicItem.class));
            }
        });
    }

    void show(List<PicItem> items) {
        picItems.clear();
        picItems.addAll(items);
        rootView.setVisibility(picItems.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is set on each call, so the pager starts again at the first slide.
        viewPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return picItems.size();
            }

            public Object instantiateItem(ViewGroup container, int position) {
                final PicItem p = picItems.get(position);
                FrescoImageView v = new FrescoImageView(context);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The URL of the first picture, or null when the slide has none, with
                // R.color.image_def passed as the default.
                v.loadView(p.getPicArr() == null || p.getPicArr().isEmpty() ? null : p.getPicArr().get(0).getUrl(), R.color.image_def);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        UrlScheme.toUrl(context, p.getLink());
                    }
                });
                // -1 is MATCH_PARENT for both width and height, so the image fills the page.
                container.addView(v, -1, -1);
                return v;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public boolean isViewFromObject(View v, Object o) {
                // The key object of each page is its own view, as returned by instantiateItem.
                return v == o;
            }
        });
        dotV.setDotSize(IUtil.dip2px(context, 1));
        dotV.bindPgeView(viewPager, picItems.size());
        // The pager opens at position 0, so the first title is set here directly and not through
        // the page listener.
        showTitle(0);
    }

    void showTitle(int position) {
        // A position past the end of the list, such as 0 with no slides, clears both titles.
        String t = position < picItems.size() ? picItems.get(position).getTitle() : "";
        titleV.setText(t);
        titleInnerV.setText(t);
    }
}
