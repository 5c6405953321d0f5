/*
 * Draws a filled core circle and, while running, a ring that grows from the core radius by up to
 * the spread width and fades out, restarting every interval. onStart records the start time and
 * asks for a draw. Each draw computes the phase from the elapsed time and requests the next frame,
 * so the loop runs until onStop or detaching clears the running flag. Centre, sizes and colours
 * are read at each draw, so setters take effect on the next frame.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A "breathing" dot: a core circle with a ring that spreads out and fades every interval, drawn
 * at the given point. Runs between {@link #onStart()} and {@link #onStop()}.
 */
public class BreatheView extends View {

    private final Paint corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint diffusePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long interval = 1500L;
    private float coreRadius = 10f;
    private float diffuseMaxWidth = 10f;
    /**
     * Negative coordinates mean the view's centre is used.
     */
    private float x = -1f;
    private float y = -1f;
    private boolean running;
    private long startTime;

    public BreatheView(Context context) {
        this(context, null);
    }

    public BreatheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        corePaint.setColor(Color.WHITE);
        diffusePaint.setColor(Color.parseColor("#00cc88"));
    }

    public BreatheView setInterval(long interval) {
        // Kept at 1 ms or more, because the phase divides by it.
        this.interval = Math.max(1L, interval);
        return this;
    }

    public BreatheView setCoreRadius(float coreRadius) {
        this.coreRadius = coreRadius;
        return this;
    }

    public BreatheView setDiffusMaxWidth(float diffuseMaxWidth) {
        this.diffuseMaxWidth = diffuseMaxWidth;
        return this;
    }

    public BreatheView setDiffusColor(int color) {
        diffusePaint.setColor(color);
        return this;
    }

    public BreatheView setCoreColor(int color) {
        corePaint.setColor(color);
        return this;
    }

    /** The dot's centre in this view; the view's centre when not set. */
    public BreatheView setCoordinate(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public void onStart() {
        // Calling this again while running keeps the original start time, so the ring does not
        // jump back.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void onStop() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = x >= 0 ? x : getWidth() / 2f;
        float cy = y >= 0 ? y : getHeight() / 2f;
        if (running) {
            // The phase runs from 0 to just under 1. With interval 1500 and 2250 ms elapsed, it is
            // 750 / 1500 = 0.5, so at default sizes the ring radius is 15 and its alpha is half
            // the set one.
            float phase = ((SystemClock.uptimeMillis() - startTime) % interval) / (float) interval;
            int baseAlpha = Color.alpha(diffusePaint.getColor());
            diffusePaint.setAlpha((int) (baseAlpha * (1f - phase)));
            canvas.drawCircle(cx, cy, coreRadius + diffuseMaxWidth * phase, diffusePaint);
            // Alpha is restored so the next frame scales from the set colour instead of
            // compounding the fade.
            diffusePaint.setAlpha(baseAlpha);
            postInvalidateOnAnimation();
        }
        canvas.drawCircle(cx, cy, coreRadius, corePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop; onStart must be called again after the view is reattached.
        running = false;
    }
}
