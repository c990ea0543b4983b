// Stand-in for XUI (com.xuexiang.xui.widget.banner): a ViewPager of item views that scrolls on by itself every 5 s
// and reports item clicks.
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E> extends FrameLayout {
    public interface OnItemClickListener<E> {
        void onItemClick(View view, E item, int position);
    }

    private static final long PERIOD = 5000;
    protected final List<E> items = new ArrayList<>();
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            handler.postDelayed(this, PERIOD);
        }
    };
    private OnItemClickListener<E> listener;
    private boolean onePageLoop = true;
    private boolean scrolling;

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View onCreateItemView(E item, int position);

    public BaseBanner<E> setSource(List<E> list) {
        items.clear();
        items.addAll(list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View v = onCreateItemView(items.get(position), position);
                v.setOnClickListener(view -> {
                    if (listener != null) listener.onItemClick(view, items.get(position), position);
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public BaseBanner<E> setOnItemClickListener(OnItemClickListener<E> listener) {
        this.listener = listener;
        return this;
    }

    /** Whether a banner with a single page still runs its auto scroll. */
    public BaseBanner<E> setIsOnePageLoop(boolean onePageLoop) {
        this.onePageLoop = onePageLoop;
        return this;
    }

    public void startScroll() {
        handler.removeCallbacks(next);
        scrolling = items.size() > 1 || items.size() == 1 && onePageLoop;
        if (scrolling) handler.postDelayed(next, PERIOD);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) startScroll();
    }
}
