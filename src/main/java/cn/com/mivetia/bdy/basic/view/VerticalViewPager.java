/*
 * ViewPager turned vertical: the page transformer cancels the horizontal slide and moves each page
 * by its height instead. Touch coordinates are swapped and rescaled before the horizontal paging
 * logic sees them.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 上下翻页的 ViewPager：页面按纵向排布，触摸的 x/y 对调后交给 ViewPager
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, (page, position) -> {
            // -position * width undoes the built-in horizontal offset, and position * height
            // stacks pages vertically; position 1 sits one full height below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // Scales each axis to the other's range; with w 1080 and h 1920, a touch at y 960 becomes
        // x 540.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back because the same event object goes on to children when it is not intercepted.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
