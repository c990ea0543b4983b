/*
 * Custom View that draws a horizontal bar with evenly spaced ticks, a text label above each of the
 * first four ticks and a round thumb. The setters return this so they can be chained, and applay()
 * clamps thumbIndex into range, clears the cached thumb position and redraws; onDraw then places
 * the thumb on its tick. During a touch the thumb follows the finger, and on release onTouchEvent
 * snaps it to the nearest tick, through moveThumb with or without animation, and reports a changed
 * index to the listener.
 */
package cn.com.mivetia.bdy.basic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号滑动条：等分的刻度、刻度上方的字号名，拖动滑块松手后停在最近的刻度
 */
public class FontSliderBar extends View {

    /**
     * Called only when a release lands on a tick other than the current one, with the new index.
     */
    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar bar, int index);
    }

    /**
     * Labels are drawn only for ticks whose index is below this array's length, so any extra ticks
     * get none.
     */
    private static final String[] TEXTS = {"小", "标准", "大", "超大"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = TEXTS.length;
    private float tickHeight = 30f;
    private int barColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private int textPadding = 30;
    private int textSize = 14;
    /**
     * Only applay clamps this to 0..tickCount-1, so call applay after setThumbIndex.
     */
    private int thumbIndex;
    private float thumbRadius = 36f;
    private int thumbColorNormal = Color.WHITE;
    private int thumbColorPressed = Color.WHITE;
    private boolean animation;
    private boolean pressed;
    /**
     * Thumb x in pixels; a negative value means not yet placed, and onDraw then computes it from
     * thumbIndex.
     */
    private float thumbX = -1;
    private OnSliderBarChangeListener listener;

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // At least 2 ticks, so tickX and onTouchEvent never divide by tickCount - 1 = 0.
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbIndex(int thumbIndex) {
        this.thumbIndex = thumbIndex;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int color) {
        this.thumbColorNormal = color;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int color) {
        this.thumbColorPressed = color;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public FontSliderBar applay() {
        thumbIndex = Math.max(0, Math.min(tickCount - 1, thumbIndex));
        // A negative thumbX makes the next onDraw move the thumb to the tick for the new
        // thumbIndex.
        thumbX = -1;
        invalidate();
        return this;
    }

    /**
     * Both ends are inset by thumbRadius so the thumb circle stays inside the padding at either
     * end.
     */
    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        // Example: width 400, no padding and thumbRadius 36 give left 36 and right 364; with 4
        // ticks, index 2 sits at 36 + 328 * 2 / 3 ≈ 254.67.
        return left() + (right() - left()) * index / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Placed lazily here because getWidth() is 0 before layout, so the tick position is only
        // known once the view is drawn.
        if (thumbX < 0) thumbX = tickX(thumbIndex);
        // The bar sits above the bottom padding by the larger of thumbRadius and half the tick
        // height, plus 2 pixels, so neither the thumb nor the ticks are clipped.
        float y = getHeight() - getPaddingBottom() - Math.max(thumbRadius, tickHeight / 2) - 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(barColor);
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // textSize is in sp and is converted to pixels with the display metrics on every draw.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            paint.setColor(barColor);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, paint);
            if (i < TEXTS.length) {
                paint.setColor(textColor);
                canvas.drawText(TEXTS[i], x, y - tickHeight / 2 - textPadding, paint);
            }
        }
        // The thumb is filled first and then outlined in the bar color with STROKE style; the
        // paint keeps that style, which is why onDraw resets it to FILL at the start.
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(barColor);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Clamping keeps the thumb on the bar even when the finger moves past either end.
        float x = Math.max(left(), Math.min(right(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views such as scroll containers from taking over the drag; the case
                // then falls through to ACTION_MOVE, so a press also moves the thumb.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                thumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // Example with left 36, right 364 and 4 ticks: releasing at x 200 gives (164 /
                // 328) * 3 = 1.5, which Math.round turns into tick 2.
                int index = Math.round((x - left()) / (right() - left()) * (tickCount - 1));
                moveThumb(tickX(index));
                // ACTION_CANCEL takes this branch too, so a cancelled drag also snaps and can
                // report a new index.
                if (index != thumbIndex) {
                    thumbIndex = index;
                    if (listener != null) listener.onIndexChanged(this, index);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float to) {
        // Without animation the thumb jumps straight to the tick.
        if (!animation) {
            thumbX = to;
            invalidate();
            return;
        }
        // Animates from the release position to the tick over 200 ms, updating thumbX and
        // redrawing on each frame.
        ValueAnimator anim = ValueAnimator.ofFloat(thumbX, to);
        anim.setDuration(200);
        anim.addUpdateListener(a -> {
            thumbX = (float) a.getAnimatedValue();
            invalidate();
        });
        anim.start();
    }
}
