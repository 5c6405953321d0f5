package lib.app.feature.me.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebStorage;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and clearing of the app's cache folders.
 */
public class CacheUtil {

    /** Total size in bytes of the files under this folder (0 for null or missing). */
    public static long GetFolderSize(File file) {
        long size = 0;
        // Null or missing gives 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles() is null for a plain file or an unreadable folder: a file gives its length,
        // an unreadable folder 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Subfolders are summed recursively.
            size += f.isDirectory() ? GetFolderSize(f) : f.length();
        }
        return size;
    }

    /** Deletes what the internal cache and, when storage is mounted, the external cache hold. */
    public static void clearAllCache(Context context) {
        // Only the contents go. The cache folders themselves remain.
        deleteChildren(context.getCacheDir());
        // The external cache is touched only when storage is mounted. A null folder is skipped in
        // deleteChildren.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /** Deletes the web view's stored data and its cache folders. */
    public static void clearWebViewCache(Context context) {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (RuntimeException ignored) {
            // no web view on this device
        }
        // app_webview sits beside the files folder, in the app's data folder.
        deleteDir(new File(context.getFilesDir().getParent(), "app_webview"));
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /** A size as text: B, KB, MB or GB with two decimals. */
    public static String GetFormatFolderSize(double size) {
        // Examples: 512 gives "512.0B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString rounds the printed decimal digits rather than the
            // exact binary value.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Children are deleted first because File.delete() fails on a non-empty folder. The result
     * says only whether this entry itself was removed.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
