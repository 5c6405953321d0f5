package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import ui.countdown.CountDown;

/**
 * Round browse-reward countdown: shows the reward and a ring that empties as the seconds run
 * out. The listener hears the share of time left on every tick and is told when it runs out.
 */
public class CircleCountDownNewView extends FrameLayout implements CountDown {

    /**
     * Time left is measured from uptime, not by counting ticks, so late ticks don't slow the
     * countdown.
     */
    private static final long TICK_MS = 100L;

    private final TextView valueView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownListener durationCallback;
    private long totalMs;
    private long remainingMs;
    private long lastTick;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Subtracts the real time elapsed, clamped at 0.
            remainingMs = Math.max(0, remainingMs - (now - lastTick));
            lastTick = now;
            invalidate();
            // onFinish runs once, and no onTick is sent for the final zero.
            if (remainingMs <= 0) {
                running = false;
                if (durationCallback != null) {
                    durationCallback.onFinish();
                }
                return;
            }
            if (durationCallback != null) {
                // Share of time left, for example 2.5 s of 10 s gives 0.25. A zero total reports
                // 0.
                durationCallback.onTick(totalMs == 0 ? 0f : (float) remainingMs / totalMs);
            }
            // The listener may call stop() inside onTick, so a stopped countdown must not
            // reschedule.
            if (running) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public CircleCountDownNewView(Context context) {
        this(context, null);
    }

    public CircleCountDownNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the ring would never be drawn.
        setWillNotDraw(false);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextSize(12);
        valueView.setTextColor(Color.WHITE);
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to px.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.parseColor("#FFE24B"));
    }

    public void setDoDurationCallback(CountDownListener callback) {
        this.durationCallback = callback;
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    @Override
    public long getCountDownTime() {
        // Whole seconds, rounded down: 2.9 s left gives 2.
        return remainingMs / 1000L;
    }

    /**
     * @param countDownTime seconds
     */
    @Override
    public void setCountDownTime(long countDownTime) {
        // Seconds to ms. This doesn't stop a running countdown, which carries on from the new
        // total.
        totalMs = countDownTime * 1000L;
        remainingMs = totalMs;
        invalidate();
    }

    @Override
    public void start(long countDownTime) {
        setCountDownTime(countDownTime);
        resume();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        // Returning here keeps a second tick chain from starting. A finished countdown restarts
        // only after setCountDownTime or start.
        if (running || remainingMs <= 0) {
            return;
        }
        running = true;
        // Resetting the base keeps paused time from being counted.
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by the stroke width so the ring isn't clipped at the view edges.
        float inset = ringPaint.getStrokeWidth();
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 12 o'clock (-90°). For example, 5 s left of 10 s sweeps 180°.
        float sweep = totalMs == 0 ? 0f : 360f * remainingMs / totalMs;
        canvas.drawArc(ringRect, -90f, sweep, false, ringPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so the handler no longer holds the view. Time left is kept for
        // resume().
        stop();
    }
}
