/*
 * Moves the floating debug window with the finger and treats a near-motionless touch as a tap.
 * Down records the start point, and each move sends the delta since the previous event to
 * FloatWindowManager. Up compares the total travel with the system touch slop to decide whether to
 * switch views.
 */
package com.obdatix.common.dataengine.dev.floatgather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import d.u.d.p.floatwindow.FloatWindowManager;

/**
 * The debug overlay's bubble: drag it to move the window, tap it to open the event list.
 */
public class CircleFloatLayout extends FrameLayout {

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    /**
     * Distance in pixels below which a touch counts as a tap rather than a drag.
     */
    private final int touchSlop;

    public CircleFloatLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 48 dp circle, e.g. 96 px at density 2.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        TextView bubble = new TextView(context);
        bubble.setText("T");
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC3F51B5);
        bubble.setBackground(background);
        addView(bubble, new LayoutParams(size, size));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves under the
                // finger, which would shift view-local coordinates.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Sends only the increment since the last event, so lastX and lastY must be
                // refreshed after each update.
                FloatWindowManager.INSTANCE.updateViewPosition(event.getRawX() - lastX, event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Both axes must stay within the slop from the down point; a drag that ends back
                // at its start also counts as a tap.
                if (Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                    performClick();
                    // Passes false here, while FloatLayout's fold button passes true.
                    FloatWindowManager.INSTANCE.switchCircleAndRound(getContext().getApplicationContext(), false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
