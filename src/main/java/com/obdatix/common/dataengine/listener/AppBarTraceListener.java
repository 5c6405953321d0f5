package com.obdatix.common.dataengine.listener;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Exposure of the registered views of a collapsing app bar: every offset change checks the
 * registered views against the area, and {@link #onViewShow} gets the ids of those newly visible.
 * Override {@link #onOffsetChang} / {@link #onViewShow} and call super.
 */
public class AppBarTraceListener extends ScrollTracelistener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Final: subclasses hook onOffsetChang instead, and they must call super or the visibility
     * check stops.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onOffsetChang(appBarLayout, verticalOffset);
    }

    public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        getTraceHolder().scroll();
    }
}
