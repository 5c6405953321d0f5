package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Screen helpers: status bar, dp conversion, whether a view shows on screen.
 */
public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    /** dp to px with the system density. */
    public static int dip2px(float dp) {
        // Uses the system density, not the context's. Adding 0.5f rounds to the nearest pixel:
        // 10dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    /** Whether some part of the view shows within the screen. */
    public static boolean isInScreen(View view, Context context) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect screen = new Rect(0, 0, DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The overlap must be strict, so a view that only touches a screen edge does not count.
        // The screen size comes from DensityUtil.
        return Rect.intersects(screen, new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
    }
}
