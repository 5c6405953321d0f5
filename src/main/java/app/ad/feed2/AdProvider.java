package app.ad.feed2;

import android.content.Context;

import ad.callback.NativeAdLoader;

/**
 * The four feed-ad slots of the job lists (the ad network's slot ids; placeholders here, the ad
 * SDK being a stand-in) and the loader that fills them.
 */
public class AdProvider {

    /**
     * These are non-final statics, so other code can replace a slot id at run time.
     */
    public static String firstAdCode = "945000001";
    public static String secondAdCode = "945000002";
    public static String thirdAdCode = "945000003";
    public static String fourthAdCode = "945000004";

    /**
     * @param homePage whether the ads are for the home feed (same loader for both lists)
     */
    public static NativeAdLoader getAdManager(Context context, boolean homePage) {
        // homePage does not change the result; every call builds a new loader.
        return new TtNativeAdLoader();
    }
}
