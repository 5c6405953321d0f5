package app.trace.click;

import android.view.View;

import com.quanovan.qtracker.entity.EventEntity;

import app.tag.ViewTags;

/**
 * Tag lookups for automatic click events.
 */
public class ClickHelper {

    /**
     * Whether clicks on this view are not reported (a view tagged for exposure, or inside one).
     */
    public static boolean isIgnoreClick(View view) {
        View current = view;
        while (current != null) {
            if (ViewTags.INSTANCE.isIgnoreClick(current)) {
                return true;
            }
            // Walks up the parents and stops at the root, whose parent is a ViewParent but not a
            // View.
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return false;
    }

    /**
     * The event a view was tagged with (ViewTags.makeTag), null when none.
     */
    public static EventEntity getTagData(View view) {
        return ViewTags.INSTANCE.getTagData(view);
    }
}
