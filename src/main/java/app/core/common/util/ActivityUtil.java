package app.core.common.util;

import android.app.Activity;

import app.activity.tracker.ActivityTracker;

/**
 * App-wide screen state used by the response handling.
 */
public class ActivityUtil {

    /**
     * Set while the blacklist dialog is shown, so a second one is not opened.
     */
    public static volatile boolean blackListShowing = false;

    /**
     * The activity the user sees now, null when none.
     */
    public static Activity getTopActivity() {
        // Read from the tracker on every call, so the result follows the current activity and no
        // reference is kept here.
        return ActivityTracker.instance().currentActivity();
    }
}
