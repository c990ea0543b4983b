/*
 * Shows a looping image carousel with a title line and a row of indicator points. initBanner
 * stores a list of Banner items and builds one point per item, then gives the ViewPager an adapter
 * reporting Integer.MAX_VALUE pages, so each pager position is folded back to a list index with
 * modulo. onPageSelected moves the enabled, widened state from the previous point to the new one
 * and updates the title. start posts delayRunnable on a Handler every 3000 ms to advance one page
 * unless a touch is in progress, and stop removes all pending callbacks. resetData swaps in a new
 * list, rebuilds the points and restarts polling.
 */
package cn.com.mivetia.bdy.basic.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shehuan.niv.NiceImageView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图控件
 */
public class BannerUtil extends FrameLayout implements ViewPager.OnPageChangeListener {

    // 轮播图更新间隔
    private static final int BANNER_SWITCH_DELAY_MILLIS = 3000;
    // 底部圆点的默认宽高
    private static final float POINT_DEFAULT_WIDTH = 10f;
    /**
     * Both point states share this height; only the width changes between a normal and a selected
     * point.
     */
    private static final float POINT_DEFAULT_HEIGHT = 2f;
    /**
     * Width of the selected point, twice the normal width.
     */
    private static final float POINT_SELECT_WIDTH = 20f;

    private ViewPager mViewPager;
    private TextView mContent;
    private LinearLayout mPointLayout;
    private List<ImageView> mImageViewList;
    private BannerAdapter mAdapter;
    private List<Banner> mList;
    /**
     * List index, from 0 to size - 1, of the point currently shown as selected; onPageSelected
     * reads it to restore the old point before moving on.
     */
    private int mLastPosition;
    //触摸状态时无法轮播
    private boolean mIsTouched = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this view,
     * so delayRunnable runs on that thread.
     */
    private PollingHandler mHandler = new PollingHandler();
    /**
     * True between start and stop; it stops start from posting twice and decides whether
     * delayRunnable schedules itself again.
     */
    private boolean pollingEnable = false;

    public BannerUtil(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BannerUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BannerUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private Context mContext;
    /**
     * Inflates only while there are no children, so the extra call from initBanner does not add
     * the layout a second time.
     */
    private void initView() {
        if (getChildCount() == 0) {
            inflate(getContext(), R.layout.element_banner, this);
            mViewPager = (ViewPager) findViewById(R.id.vp_banner);
            mContent = (TextView) findViewById(R.id.tv_banner_content);
            mPointLayout = (LinearLayout) findViewById(R.id.ll_banner_point);
        }
    }

    /**
     * Only hides the title; passing true leaves its visibility unchanged.
     */
    public void setTitleShow(boolean flag) {
        if(!flag){
            mContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run before resetData, because mAdapter is created here and resetData calls
     * notifyDataSetChanged on it.
     */
    public void initBanner(List<Banner> banners) {
        this.mList = banners;
        mAdapter = new BannerAdapter();
        initView();
        initData();
    }

    private void initData() {
        // With a null or empty list, no points are added and the pager gets no adapter.
        if (mList == null || mList.size() == 0) return;
        mImageViewList = new ArrayList<>();
        int size = mList.size();
        for (int i = 0; i < size; ++i) {
            Banner banner = mList.get(i);
            NiceImageView imageView = new NiceImageView(getContext());
            imageView.setCornerRadius(6);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtil.imageLoader(mContext,banner.getPic(),imageView,R.drawable.pic_banner,R.drawable.pic_banner);
            mImageViewList.add(imageView);
            //添加点
            ImageView point = new ImageView(getContext());
            point.setBackgroundResource(R.drawable.selector_banner_point);
            // Every point starts at the normal size; all but the first get a 5dp left margin and
            // are disabled, so the selector drawable shows the unselected state.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), POINT_DEFAULT_WIDTH),
                    DensityUtil.dip2px(getContext(), POINT_DEFAULT_HEIGHT));
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 5);
                point.setEnabled(false);
            }
            point.setLayoutParams(params);
            mPointLayout.addView(point);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        //设置当前item为 中间数 - 剩余数
        int index = (Integer.MAX_VALUE / 2) % mList.size();
        mViewPager.setCurrentItem((Integer.MAX_VALUE / 2) - index);

        mContent.setText(mList.get(0).getTitle());
        //第一个图标被选中
        mPointLayout.getChildAt(0).setEnabled(true);
        // Fresh params without a left margin, matching the first point, whose width grows to the
        // selected size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), POINT_SELECT_WIDTH),
                DensityUtil.dip2px(getContext(), POINT_DEFAULT_HEIGHT));
        mPointLayout.getChildAt(0).setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds the pager position into a list index, for example position 1073741821 with 4 items
        // gives 1.
        int newPosition = position % mList.size();
        mPointLayout.getChildAt(mLastPosition).setEnabled(false);
        mPointLayout.getChildAt(newPosition).setEnabled(true);
        // Builds new params for both points: the old one goes back to normal width and the new one
        // gets the selected width, each with the 5dp margin unless it is index 0, as in initData.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), POINT_DEFAULT_WIDTH),
                DensityUtil.dip2px(getContext(), POINT_DEFAULT_HEIGHT));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), POINT_SELECT_WIDTH),
                DensityUtil.dip2px(getContext(), POINT_DEFAULT_HEIGHT));
        if (newPosition != 0) {
            params1.leftMargin = DensityUtil.dip2px(getContext(), 5);
        }
        if (mLastPosition != 0) {
            params.leftMargin = DensityUtil.dip2px(getContext(), 5);
        }
        mPointLayout.getChildAt(mLastPosition).setLayoutParams(params);
        mPointLayout.getChildAt(newPosition).setLayoutParams(params1);
        mContent.setText(mList.get(newPosition).getTitle());
        //更改 lastPosition
        mLastPosition = newPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates a fresh ImageView for each requested page; getCount is Integer.MAX_VALUE, so page
     * positions are folded to list indices the same way as in onPageSelected.
     */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            //设置成最大,使用户看不到边界
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured by the click listener, so each page opens the link of its own list entry.
            int newPosition = position % mList.size();
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mList != null && newPosition < mList.size()) {
                GlideUtil.RoundedCornerLoader(mContext,mList.get(newPosition).getPic(),view,R.drawable.pic_banner,6);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mList is read at click time, so after resetData the index refers to the new
                    // list.
                    IntentUtil.openLink(mList.get(newPosition).getLink(), mContext);
                }
            });
            // 添加到容器
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged in resetData destroy and rebuild every live
            // page, so the new images appear.
            return POSITION_NONE;
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only records whether a finger is down; returning super keeps normal dispatch to the
        // pager.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouched = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isPollingEnable() {
        return pollingEnable;
    }

    public void start() {
        if (pollingEnable) return;
        pollingEnable = true;
        // The first page change happens one full delay after start.
        mHandler.postDelayed(delayRunnable, BANNER_SWITCH_DELAY_MILLIS);
    }

    public void stop() {
        pollingEnable = false;
        mIsTouched = false;
        // The null token removes every callback and message on this handler, including any pending
        // delayRunnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Advances one page per tick. While the view is touched it skips the move but still
     * reschedules itself, so automatic scrolling resumes after release as long as pollingEnable
     * stays true.
     */
    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsTouched) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            if (pollingEnable) {
                mHandler.postDelayed(delayRunnable, BANNER_SWITCH_DELAY_MILLIS);
            }
        }
    };

    public void resetData(List<Banner> data) {
        // An empty list is ignored, and the current banners and polling are kept.
        if (data.size() == 0) return;
        mList = data;
        // Stops first so no tick moves the pager while the points are rebuilt.
        if (pollingEnable) stop();
        mAdapter.notifyDataSetChanged();
        resetPoint();
        // resetPoint leaves point 0 enabled, so onPageSelected must treat 0 as the previous
        // selection to reset it correctly.
        mLastPosition = 0;
        onPageSelected(mViewPager.getCurrentItem());
        // Starts polling even if it was not running before resetData.
        start();
    }

    /**
     * Rebuilds the points like initData but leaves every point at normal width; the onPageSelected
     * call in resetData widens the selected one.
     */
    private void resetPoint() {
        mPointLayout.removeAllViews();
        for (int i = 0; i < mList.size(); ++i) {
            //添加点
            ImageView point = new ImageView(getContext());
            point.setBackgroundResource(R.drawable.selector_banner_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), POINT_DEFAULT_WIDTH),
                    DensityUtil.dip2px(getContext(), POINT_DEFAULT_HEIGHT));
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(getContext(), 5);
                point.setEnabled(false);
            }
            point.setLayoutParams(params);
            mPointLayout.addView(point);
        }
    }

    /**
     * A static nested class holds no reference to the enclosing view.
     */
    private static class PollingHandler extends Handler {

    }

}
