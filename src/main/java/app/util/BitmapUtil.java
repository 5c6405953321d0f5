/*
 * Decodes photos from file paths or content uris, turns a gallery pick into a file path, and
 * writes bitmaps back as JPEG. The two scaling decoders first read only the image bounds, let
 * sampleSize pick a power-of-two inSampleSize for the requested box, then decode the pixels with
 * it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loading, down-sampling and saving photos.
 */
public class BitmapUtil {

    /** The file at the path, down-sampled to fit within width x height. */
    public static Bitmap CompresPhoto(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A file that cannot be read leaves the bounds unset, sampleSize then gives 1 and the
        // second decode returns null.
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** The image at the uri, down-sampled to fit within width x height; null when it cannot be read. */
    public static Bitmap compressPhoto(Context context, Uri uri, int width, int height, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            // maxSize caps each side of the box: width 2000 with maxSize 1080 gives a target width
            // of 1080.
            options.inSampleSize = sampleSize(options, Math.min(width, maxSize), Math.min(height, maxSize));
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            // The bounds pass used up the first stream, so the uri was opened again for this pixel
            // decode.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure to open, read or close the uri ends in null.
            return null;
        }
    }

    public static Bitmap getBitMap(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : BitmapFactory.decodeFile(filePath);
    }

    /** Writes the bitmap as JPEG (quality 90) into the file. */
    public static void SaveBitmapFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The file path of the image a gallery pick returned, or "" when it has none. */
    public static String GetPhotoPath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return "";
        }
        Uri uri = data.getData();
        // A file uri already carries the path; other uris are looked up through the media store's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception ignored) {
        }
        // Reached when the query gives no row or fails.
        return "";
    }

    /**
     * Doubles the sample while halving either side once more would still be at least the target,
     * so each decoded side ends below twice the target. Example: 4000x3000 into 1000x1000 goes 1,
     * 2, 4 (4000/8=500 and 3000/8=375 stop it), decoding 1000x750.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // A zero or negative target means no down-sampling.
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
