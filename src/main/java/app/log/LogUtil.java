/*
 * Keeps an app-private text log and packs it into a zip for upload. init must run first: it sets
 * the log and zip folders, and until then d only echoes to logcat (in debug) and getLogZip returns
 * an empty string. d, getLogZip and clearZip share the class lock, so no line is appended while
 * the log folder is being zipped.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's file log: lines go to files/qtslog/log.txt; feedback uploads them as a zip.
 */
public class LogUtil {

    private static File logDir;
    private static File zipDir;
    private static boolean debug;

    /** Starts the file log (debug also echoes to logcat; level and key are kept for the uploader). */
    public static void init(Context context, Boolean isDebug, int level, String key) {
        // The log lives under internal files; the zip folder is under the cache.
        logDir = new File(context.getFilesDir(), "qtslog");
        zipDir = new File(context.getCacheDir(), "qtslogzip");
        logDir.mkdirs();
        zipDir.mkdirs();
        // A null isDebug counts as false.
        debug = isDebug != null && isDebug;
    }

    public static synchronized void d(String msg) {
        if (debug) {
            Log.d("QtsLog", String.valueOf(msg));
        }
        if (logDir == null) {
            return;
        }
        // Opens in append mode for each line, so the file keeps growing across launches; write
        // errors are dropped.
        try (FileWriter writer = new FileWriter(new File(logDir, "log.txt"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
        } catch (Exception ignored) {
        }
    }

    /** Zips the log files as &lt;name&gt;.zip and returns its path. */
    public static synchronized String getLogZip(String name) {
        if (logDir == null || zipDir == null) {
            return "";
        }
        // A zip of the same name is overwritten.
        File zip = new File(zipDir, name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] files = logDir.listFiles();
            if (files != null) {
                byte[] buffer = new byte[8192];
                for (File file : files) {
                    // One entry per file in the log folder, named after that file.
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (FileInputStream in = new FileInputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.closeEntry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zip.getAbsolutePath();
    }

    /** Deletes the uploaded zips. */
    public static synchronized void clearZip() {
        // Deletes every file in the zip folder; does nothing before init.
        File[] files = zipDir == null ? null : zipDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
