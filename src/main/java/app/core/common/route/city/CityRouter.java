package app.core.common.route.city;

import android.app.Activity;

import app.router.ArouterNavigator;

/**
 * Opens the city picker; the picked city comes back to the caller's onActivityResult.
 */
public class CityRouter {

    public static final String PATH_SELECT_CITY = "/common/select_city";

    public static void routeToSelectCity(Activity activity, int requestCode) {
        // A null activity opens nothing, so no result ever comes back.
        if (activity != null) {
            ArouterNavigator.newInstance(PATH_SELECT_CITY).navigation(activity, requestCode);
        }
    }
}
