package sharekit.creator;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Draws the image of a share (e.g. a poster) when the share is made.
 */
public interface ImageCreator {
    /**
     * Returns the bitmap to share, drawn with the given context.
     */
    Bitmap create(Context context);
}
