package app.core.common.util;

import app.base.common.util.StatisticUtil;

/**
 * Feed-ad tracking under the name the home ad holder uses.
 */
public class PangolinTracker extends StatisticUtil {
}
