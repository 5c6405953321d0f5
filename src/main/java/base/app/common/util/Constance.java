package base.app.common.util;

import app.config.BuildConfig;

/**
 * Build constants read by the job pages.
 */
public class Constance {

    /**
     * The product flavor of the build, as the build config names it.
     */
    public static final String FLAVOR = BuildConfig.FLAVOR;
}
