package core.app.common.popup.queue;

import android.app.Activity;

import app.core.common.popup.queue.PopupQueue;

/**
 * The page's popup queue (PopupQueue) under the name the alternate home page uses.
 */
public class PopupQueueManager {

    public static PopupQueue getInstance(Activity activity) {
        return PopupQueue.getInstance(activity);
    }
}
