package lib.common.base.util;

import android.content.Context;
import android.text.TextUtils;

import app.router.ArouterNavigator;

/**
 * Opens a web page in the app's web screen.
 */
public class BrowserJumper {

    public static void jumpToBrowser(Context context, String url) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The web screen reads the address from the "prdUrl" extra.
        ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", url).navigation(context);
    }
}
