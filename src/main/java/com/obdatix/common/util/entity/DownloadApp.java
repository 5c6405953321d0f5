package com.obdatix.common.util.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * App downloads in progress (one notification each) and installing a finished one.
 */
public class DownloadApp {

    private final Context context;
    private final Map<String, QtsNotification> downloads = new HashMap<>();

    public DownloadApp(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads are keyed by name. A second call with the same name returns null. The notification
     * id is the hash of key, or of name when key is null.
     */
    public QtsNotification addDownload(String key, String name) {
        if (downloads.containsKey(name)) {
            return null;
        }
        QtsNotification notification = new QtsNotification(context, name, (key == null ? name : key).hashCode());
        downloads.put(name, notification);
        return notification;
    }

    public QtsNotification getDownload(String name) {
        return downloads.get(name);
    }

    public void delDownload(String name) {
        downloads.remove(name);
    }

    /** The file a download of this name is written to. */
    public File getFile(String name) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    public void installApp(String name) {
        File file = getFile(name);
        // A missing file is ignored without an error.
        if (!file.exists()) {
            return;
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because this is the application context, not an activity. The read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
