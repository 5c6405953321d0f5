/*
 * Lets setRefreshing(true) be called before the first measure by holding it in pendingRefresh and
 * applying it right after that measure. measured turns true once and stays true, so later calls go
 * straight to the base layout.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that can also show its spinner from code before it is laid out
 * (setRefreshing(true) right after inflation).
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean measured;
    private boolean pendingRefresh;

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            if (pendingRefresh) {
                pendingRefresh = false;
                // Runs after super.onMeasure, so the spinner starts on a layout that already has
                // its size.
                super.setRefreshing(true);
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!measured && refreshing) {
            pendingRefresh = true;
            return;
        }
        // A false before the first measure also lands here and cancels a pending true.
        pendingRefresh = false;
        super.setRefreshing(refreshing);
    }

    @Override
    public boolean isRefreshing() {
        // A deferred refresh already counts as refreshing, so callers see the same state before
        // and after the first measure.
        return pendingRefresh || super.isRefreshing();
    }
}
