package app.pagestate;

import android.content.Context;

import app.util.NetworkUtil;

/**
 * Whether the network can be used now (the page-state checks read it).
 */
public class NetworkUtils {

    /**
     * Only delegates, so both classes always give the same answer.
     */
    public static boolean isNetAvailable(Context context) {
        return NetworkUtil.isNetAvailable(context);
    }
}
