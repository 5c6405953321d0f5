package com.obdatix.mobile.qtsui.image.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen image pages. Zoomable image views hand multi-touch events to the
 * pager, where ViewPager can throw "pointerIndex out of range"; such an event is dropped.
 */
public class QtsViewPager extends ViewPager {

    public QtsViewPager(Context context) {
        super(context);
    }

    public QtsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from a bad pointer index is swallowed. The event is then
            // not intercepted and stays with the child view.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Such an event is reported as unhandled; later events are processed as usual.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
