/*
 * Gives the status-bar height through DensityUtil and switches an activity's window to a
 * transparent status bar with content drawn beneath it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar helpers.
 */
public class ScreenUtil2 {

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    /** Lays the content under a transparent status bar; {@code darkText} picks dark status-bar icons. */
    public static void setImmersedMode(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added because the window
        // paints the status-bar colour only in that state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons need API 23; below it darkText has no effect.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // These flags replace the decor view's earlier system-UI flags.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
