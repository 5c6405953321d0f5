package core.app.common.trace.data;

import app.trace.util.TrackingHelper;

/**
 * The event tracker (TrackingHelper) under the name the alternate home page uses.
 */
public class TraceDataUtil {

    public static final TrackingHelper INSTANCE = TrackingHelper.INSTANCE;
}
