package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Whether a view shows inside a container or on screen (for exposure tracking).
 */
public class ViewUtil {

    /** Whether some part of the view shows inside the container's visible area. */
    public static boolean isInView(View view, View container) {
        // isShown is false when the view or any ancestor is not VISIBLE, or when the view is not
        // attached to a window.
        if (view == null || container == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        container.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    public static boolean isInRecyclerView(View view, View recyclerView) {
        if (view == null || recyclerView == null || !view.isShown()) {
            return false;
        }
        Rect visible = new Rect();
        // True when both the view and the list show some part on screen.
        return view.getGlobalVisibleRect(visible) && recyclerView.getGlobalVisibleRect(new Rect());
    }

    public static boolean isInScreen(View view, Context context) {
        return ScreenUtil.isInScreen(view, context);
    }
}
