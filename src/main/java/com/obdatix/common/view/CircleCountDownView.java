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
import android.view.View;

import ui.countdown.CountDown;

/**
 * Round countdown of the job detail page (a task's stay time): the seconds left in the middle and
 * a ring that empties as they run out. Hidden until {@link #show()}.
 */
public class CircleCountDownView extends View implements CountDown {

    private static final long TICK_MS = 100L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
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
            remainingMs = Math.max(0, remainingMs - (now - lastTick));
            lastTick = now;
            invalidate();
            if (remainingMs <= 0) {
                running = false;
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.parseColor("#00C583"));
        textPaint.setColor(Color.parseColor("#00C583"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Seconds left. */
    @Override
    public long getCountDownTime() {
        return (remainingMs + 999L) / 1000L;
    }

    /**
     * @param countDownTime seconds
     */
    @Override
    public void setCountDownTime(long countDownTime) {
        totalMs = Math.max(0, countDownTime) * 1000L;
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
        if (running || remainingMs <= 0) {
            return;
        }
        running = true;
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
        float inset = ringPaint.getStrokeWidth();
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float sweep = totalMs == 0 ? 0f : 360f * remainingMs / totalMs;
        canvas.drawArc(ringRect, -90f, sweep, false, ringPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getCountDownTime() + "s", getWidth() / 2f, y, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
