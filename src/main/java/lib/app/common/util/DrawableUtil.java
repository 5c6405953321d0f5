package lib.app.common.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds built in code.
 */
public class DrawableUtil {

    /**
     * A rounded rectangle filled with {@code solidColor}, with a border {@code strokeWidth} px wide
     * in {@code strokeColor} (0 = no border). For example (2, 12, orange, white) is a white label with
     * a 2 px orange border and 12 px corners.
     */
    public static GradientDrawable setBackGround(int strokeWidth, int cornerRadius, int strokeColor, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // One radius in px for all four corners.
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(solidColor);
        // A width of 0 or less draws no border, and strokeColor is then ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
