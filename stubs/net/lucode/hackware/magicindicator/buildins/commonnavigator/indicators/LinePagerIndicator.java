// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators): a rounded line
// under the selected title (of a fixed width in MODE_EXACTLY, else the title's width); its start and end edges move
// to a new title along their own interpolators.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineHeight, lineWidth, roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private ValueAnimator animator;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is kept and drawn here, while the library's indicator blends
        // between all the given colours as the pages scroll.
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    /**
     * The library moves the line along with the pager's scroll offsets; this stub instead runs its
     * own 200 ms animation toward the title bounds it is given.
     */
    @Override
    public void onTitleSelected(int left, int right, int bottom) {
        float l = left, r = right;
        if (mode == MODE_EXACTLY) {
            l = (left + right - lineWidth) / 2;
            r = l + lineWidth;
        }
        final float fromL = line.isEmpty() ? l : line.left, fromR = line.isEmpty() ? r : line.right, toL = l, toR = r;
        final float top = bottom - lineHeight;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            boolean forward = toL >= fromL;
            float fl = (forward ? endInterpolator : startInterpolator).getInterpolation(f);
            float fr = (forward ? startInterpolator : endInterpolator).getInterpolation(f);
            line.set(fromL + (toL - fromL) * fl, top, fromR + (toR - fromR) * fr, bottom);
            invalidate();
        });
        line.set(fromL, top, fromR, bottom);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
