package com.obdatix.common.commonpage.control;

import app.pagestate.PageDestroyNotifier;
import io.reactivex.ObservableTransformer;

/**
 * Ends an activity page's streams when the page is destroyed (the same as the fragments'
 * PageDestroyNotifier).
 */
public class LifeycleControl {

    private final PageDestroyNotifier notifier = new PageDestroyNotifier();

    /**
     * Apply with compose(); the stream ends when onPageDestroy is called.
     */
    public <T> ObservableTransformer<T, T> bindUtilDestroy() {
        return notifier.bindUtilDestroy();
    }

    /**
     * Call when the activity is destroyed, so bound streams stop.
     */
    public void onPageDestroy() {
        notifier.onPageDestroy();
    }
}
