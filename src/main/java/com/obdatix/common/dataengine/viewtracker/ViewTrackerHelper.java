package com.obdatix.common.dataengine.viewtracker;

import android.view.View;
import android.view.ViewTreeObserver;

import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

import app.tag.exposure.ExposureReporter;

/**
 * Exposure of the tagged views of a page (ViewTags.makeTag / makeTagExposure): on {@link #resume}
 * and after every scroll of the page, each tagged view that came into view is reported once (again
 * after it left the screen).
 */
public class ViewTrackerHelper {

    private View rootView;
    private final List<EventEntity> currentVisibleData = new ArrayList<>();
    private final List<String> nowVisible = new ArrayList<>();
    private final List<String> lastVisible = new ArrayList<>();
    /**
     * Kept in a field so destory removes the same listener instance that was added.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::report;

    public ViewTrackerHelper(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * The page shows again: everything visible is reported anew.
     */
    public void resume() {
        // Forgetting the last visible ids makes every view now on screen count as new, so it is
        // reported again.
        lastVisible.clear();
        report();
    }

    public void destory() {
        // Calling a dead ViewTreeObserver throws IllegalStateException, so removal is skipped once
        // it has died.
        if (rootView != null && rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        // From here on report does nothing.
        rootView = null;
    }

    private void report() {
        if (rootView != null) {
            ExposureReporter.INSTANCE.findViewWithTagAndReport(rootView, currentVisibleData, nowVisible, lastVisible, null);
        }
    }
}
