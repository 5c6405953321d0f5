package com.obdatix.common.util.entity;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The status-bar notification of one app download.
 */
public class QtsNotification {

    private final Context context;
    private final String title;
    private final int id;

    /**
     * All updates use this id, so each one replaces the shown notification instead of adding
     * another.
     */
    public QtsNotification(Context context, String title, int id) {
        this.context = context.getApplicationContext();
        this.title = title;
        this.id = id;
    }

    public void begin() {
        downloading(0);
    }

    public void downloading(int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // From Android 8, the notification shows only if a channel "download" exists. Progress is
        // a percent of 100. Ongoing means the user can't swipe it away; end() removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true);
        manager.notify(id, builder.build());
    }

    public void end() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
