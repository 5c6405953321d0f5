package core.app.common.util;

import app.util.DensityUtil;

/**
 * The screen size helpers (DensityUtil) under the name the alternate home page uses.
 */
public class ScreenUtils extends DensityUtil {
}
