package com.obdatix.common.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: {@link #inThreshold()} is true while less than the threshold has passed
 * since the last accepted tap recorded with {@link #onClick()}.
 */
public class AntiShakeUtil {

    private final long threshold;

    private long lastClick;

    /**
     * Without this flag, on a device booted less than threshold ms ago, the very first tap would
     * count as a repeat.
     */
    private boolean clicked;

    public AntiShakeUtil(long threshold) {
        this.threshold = threshold;
    }

    public boolean inThreshold() {
        // Uses time since boot, so changes to the wall clock do not affect it.
        return clicked && SystemClock.elapsedRealtime() - lastClick < threshold;
    }

    public void onClick() {
        clicked = true;
        lastClick = SystemClock.elapsedRealtime();
    }
}
