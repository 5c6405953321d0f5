package app.core.common.route.jump;

import android.content.Context;

import app.router.ArouterNavigator;

/**
 * Opens a link in the in-app web page.
 */
public class WebRouter {

    public static void routeToBaseWebActivity(Context context, String url) {
        ArouterNavigator.newInstance("/common/baseweb")
                .withString("prdUrl", url)
                .navigation(context);
    }
}
