package app.main.common.route.jump;

import android.app.Activity;
import android.os.Bundle;

import app.router.ArouterNavigator;

/**
 * Opens web pages in the app's web containers.
 */
public class WebJumpRouter {

    /**
     * Opens the url in another /common/qtuanbao page.
     */
    public static void routeToQTuanBaoWebActivity(Activity activity, String url) {
        Bundle bundle = new Bundle();
        // The url travels in the "prdUrl" extra, and the receiving page must read that key.
        bundle.putString("prdUrl", url);
        ArouterNavigator.newInstance("/common/qtuanbao").withBundle(bundle).navigation(activity);
    }
}
