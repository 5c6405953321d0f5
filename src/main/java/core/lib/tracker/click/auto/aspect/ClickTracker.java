package core.lib.tracker.click.auto.aspect;

import android.content.DialogInterface;
import android.view.View;

import analytics.click.EventTracker;

/**
 * Click hooks called from listeners: forwards to the click tracking entry.
 */
public class ClickTracker {

    /**
     * The page id of the screen that set it last (reported by the home page).
     */
    public static long pageId;

    /**
     * Only forwards. The tracking itself is done by EventTracker.
     */
    public static void onClick(View view) {
        EventTracker.onClick(view);
    }

    /**
     * Arguments pass through unchanged.
     */
    public static void onClick(Object object, DialogInterface dialogInterface, int which) {
        EventTracker.onClick(object, dialogInterface, which);
    }
}
