/*
 * Caps its height at a fraction of the screen height while measuring and clips its children to a
 * rounded rectangle while drawing. setRate asks for a new layout and setRadius asks for a redraw.
 */
package com.obdatix.common.commonwidget.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container at most {@link #getRate()} of the screen height tall (0.5 by default), with its
 * corners rounded (top-left, top-right, bottom-right, bottom-left radii in px).
 */
public class LimitRoundLayout extends FrameLayout {

    private float rate = 0.5f;
    /**
     * Eight values, an x and a y radius for each corner in the order Path.addRoundRect reads them;
     * setRadius gives each corner equal x and y.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public LimitRoundLayout(Context context) {
        this(context, null);
    }

    public LimitRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
        requestLayout();
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = (int) (getResources().getDisplayMetrics().heightPixels * rate);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // With a screen 2000 px high and a rate of 0.5, max is 1000: a parent offering exactly
        // 1200 gets AT_MOST 1000, one offering 800 is left alone, and an unbounded parent also
        // gets AT_MOST 1000.
        if (mode == MeasureSpec.UNSPECIFIED || size > max) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Only children are clipped, since the layout's own background is drawn before
        // dispatchDraw; restoring the saved count keeps the clip from reaching later drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
