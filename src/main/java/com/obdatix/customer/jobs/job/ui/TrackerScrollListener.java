/*
 * Scroll listener tied to a given CommonWorkDetailFragment. The qualified super() call supplies
 * the enclosing instance the inner base class needs, and each scroll change defers to the base
 * class's scheduled visibility scan.
 */
package com.obdatix.customer.jobs.job.ui;

import androidx.core.widget.NestedScrollView;

public class TrackerScrollListener extends CommonWorkDetailFragment.OnCustomScrollViewListener {

    public final CommonWorkDetailFragment outerFragment;

    public TrackerScrollListener(CommonWorkDetailFragment outerFragment) {
        outerFragment.super();
        this.outerFragment = outerFragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

}
