/*
 * Creates the notification channel with id "push" when the system lacks it. Channels exist only
 * from API 26, so on older versions init does nothing.
 */
package app.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Sets up push delivery: the notification channel the push messages are shown in.
 */
public class PushManager {

    /**
     * Notifications meant for this channel must name the same id.
     */
    public static final String CHANNEL_ID = "push";

    public static void init(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = application.getSystemService(NotificationManager.class);
            // The existence check skips creation, so repeated init calls leave the channel as it
            // is.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                // The second argument is the channel name shown in system settings; importance is
                // the default level.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
