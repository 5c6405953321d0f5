/*
 * Callback for bitmap loads: subclasses must handle success, while failure and cancellation
 * default to doing nothing.
 */
package app.imageloader;

import android.graphics.Bitmap;

public abstract class ImageLoadCallback {
    public abstract void onResourceReady(Bitmap resource);

    public void onLoadFailed(Exception e) {}

    public void onDisplayCanceled() {}
}
