package core.app.common.util;

import app.util.TrackHelper;

/**
 * The event tracking helpers (TrackHelper) under the name the alternate home page uses.
 */
public class StatisticsUtils extends TrackHelper {
}
