package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen sizes.
 */
public class DensityUtil {

    /** dp to px, rounded (e.g. 16dp at density 2.75 gives 44). */
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f rounds positive values to the nearest pixel; negative values are truncated
        // toward zero instead.
        return (int) (dp * density(context) + 0.5f);
    }

    /** dp to px without rounding. */
    public static float dp2pxs(Context context, float dp) {
        return dp * density(context);
    }

    public static int px2dp(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int px2dp(Context context, float px) {
        // Rounds the same way: 44 px at density 2.75 gives 16 dp.
        return (int) (px / density(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The app's display metrics, which can leave out system decorations, unlike
        // getScreenWidths.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The whole display's width (including decorations), from the window when there is one. */
    public static int getScreenWidths(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** The whole display's height (including decorations), from the window when there is one. */
    public static int getScreenHeights(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the system dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics realMetrics(Context context) {
        // getRealMetrics counts the system bars. Any other context gets the plain resource
        // metrics.
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            return metrics;
        }
        return metrics(context);
    }
}
