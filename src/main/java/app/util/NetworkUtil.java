/*
 * Reads the active network from the connectivity service and reports whether it is connected,
 * available, or on Wi-Fi or mobile data; every check gives false for a null context or when no
 * network is active.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks.
 */
public class NetworkUtil {

    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        // The service is looked up from the application context, whatever kind of context was
        // passed.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = active(context);
        // Unlike isNetworkConnected, this also requires the network to report itself available.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
