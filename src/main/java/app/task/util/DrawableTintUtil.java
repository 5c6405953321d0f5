/*
 * Tints the given drawable in place with a color resource: the color is resolved through the
 * context and applied as an SRC_ATOP filter, and nothing is returned.
 */
package app.task.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class DrawableTintUtil {
    public static void getDrawable(Context context, @ColorRes int res, Drawable navigationIcon) {
        int color = ContextCompat.getColor(context, res);
        navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
