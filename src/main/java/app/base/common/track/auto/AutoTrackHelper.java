package app.base.common.track.auto;

import android.view.View;

import app.trace.util.EventTracker;
import tracker.util.ViewTraceUtils;

/**
 * The receiver of the click hooks (analytics.click.EventTracker.onClick): remembers the path of the
 * last clicked view (sent with later events as authorizedKey) and reports the click.
 */
public class AutoTrackHelper {

    public static final AutoTrackHelper instance = new AutoTrackHelper();

    private AutoTrackHelper() {
    }

    public void clickByAsm(View view) {
        // A null view records no path and reports no click.
        if (view == null) {
            return;
        }
        // The path is stored before the click is reported, so anything reading it during the
        // report sees this click.
        analytics.click.EventTracker.lastClickPath = ViewTraceUtils.getPath(view);
        EventTracker.INSTANCE.clickByAsm(view);
    }
}
