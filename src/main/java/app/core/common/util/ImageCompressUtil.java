package app.core.common.util;

import android.graphics.Bitmap;

import app.util.BitmapUtil;

/**
 * Image compression for uploads.
 */
public class ImageCompressUtil {

    /** Decodes the photo at path scaled down to fit within maxWidth x maxHeight. */
    public static Bitmap compressPhoto2(String path, int maxWidth, int maxHeight) {
        // Only forwards the call, so the scaling rule is the one in BitmapUtil.
        return BitmapUtil.CompresPhoto(path, maxWidth, maxHeight);
    }
}
