package tracker.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Names a clicked view for automatic click events: its activity, its id and its path in the tree.
 */
public class ViewTraceUtils {

    /**
     * The activity a context belongs to (unwrapping ContextWrappers), null when there is none.
     */
    public static Activity getActivityFromContext(Context context) {
        // Walks inward through each ContextWrapper's base context until it meets an Activity. A
        // Context that is not a wrapper ends the search with null.
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would otherwise loop here forever.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The view's id resource name, or its number when it has no name, "" without an id.
     */
    public static String getViewId(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry name, such as one set in code, falls back to its
            // number.
            return String.valueOf(view.getId());
        }
    }

    /**
     * The path from the root to the view: class simple names with the index in the parent,
     * e.g. "LinearLayout[0]/FrameLayout[1]/TextView[2]".
     */
    public static String getPath(View view) {
        if (view == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            // A parent that is not a ViewGroup, such as the root's, counts as index 0.
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(current) : 0;
            String part = current.getClass().getSimpleName() + "[" + index + "]";
            // Prepending puts the root first. The view's own part is added first, so it gets no
            // trailing slash.
            path.insert(0, path.length() == 0 ? part : part + "/");
            // The walk stops at the first parent that is not a View, so the root view is the last
            // part added.
            current = parent instanceof View ? (View) parent : null;
        }
        return path.toString();
    }
}
