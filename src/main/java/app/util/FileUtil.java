package app.util;

import android.content.Context;

/**
 * Files kept in the app's private storage.
 */
public class FileUtil {

    /** Deletes the app-private file with this name (nothing happens if it is absent). */
    public static boolean CleanFile(Context context, String fileName) {
        // Returns false for a null context or when nothing was deleted.
        return context != null && context.deleteFile(fileName);
    }
}
