package app.ad.util;

import app.config.BuildConfig;

/**
 * The ad slots of the aggregator (GroMore): the feed slots between jobs on the home and list
 * pages and the splash slot (read from the manifest at start-up), plus the app code and build
 * flavour the ad logic checks.
 */
public class ADConstant {

    /** The build flavour. */
    public static final String FLAVOR = BuildConfig.FLAVOR;
    /** The app code (set by the start-up group, equal to AppConfig.appCode). */
    public static String appCode = "";

    // ---- feed slots of the job lists (numeric) ----
    public static String HOME_FIRST_FEED_ID = "102200001";
    public static String HOME_SECOND_FEED_ID = "102200002";
    public static String HOME_THIRD_FEED_ID = "102200003";
    public static String HOME_FOURTH_FEED_ID = "102200004";
    public static String LIST_FIRST_FEED_ID = "102200011";
    public static String LIST_SECOND_FEED_ID = "102200012";
    public static String LIST_THIRD_FEED_ID = "102200013";
    public static String LIST_FOURTH_FEED_ID = "102200014";

    // ---- slots from the manifest meta-data (GoMoreInitTask) ----
    public static String splashId = "";
    public static String homeBetween4Id = "";
    public static String homeBetween9Id = "";
    public static String homeBetween16Id = "";
    public static String homeBetween23Id = "";
    public static String secBetween4Id = "";
    public static String secBetween9Id = "";
    public static String secBetween16Id = "";
    public static String secBetween23Id = "";
}
