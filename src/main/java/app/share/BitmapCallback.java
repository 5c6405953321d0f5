/*
 * Receives the finished share bitmap once ShareImageUtil has composed it.
 */
package app.share;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /**
     * @param shareBitmap 生成的Bitmap
     */
    void createBitmap(Bitmap shareBitmap);
}
