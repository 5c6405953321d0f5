/*
 * Keeps a first-in, first-out list of popups for each activity and shows them one by one on the
 * main thread. pushToQueue adds an item and calls showNext when nothing is on screen; showNext
 * shows the first showable item and schedules check, which polls every 300 ms until that popup is
 * closed, then clears showing and calls showNext again. While showing is set, new items only wait.
 */
package app.core.common.popup.queue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a screen's start-up popups one at a time: a popup pushed while another is on screen
 * waits until that one is closed. One queue per activity.
 */
public class PopupQueue {

    private static final long CHECK_INTERVAL = 300L;
    private static final Map<Activity, PopupQueue> QUEUES = new WeakHashMap<>();

    private final Activity activity;
    private final LinkedList<PopupQueueItem> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupQueueItem showing;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (showing != null && showing.getPopup().isShowing()) {
                handler.postDelayed(this, CHECK_INTERVAL);
            } else {
                showing = null;
                showNext();
            }
        }
    };

    private PopupQueue(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized so two callers for one activity cannot each create a queue.
     */
    public static synchronized PopupQueue getInstance(Activity activity) {
        PopupQueue popupQueue = QUEUES.get(activity);
        if (popupQueue == null) {
            popupQueue = new PopupQueue(activity);
            QUEUES.put(activity, popupQueue);
        }
        return popupQueue;
    }

    public void pushToQueue(PopupQueueItem item) {
        // PopupQueueItem has no equals of its own, so contains only rejects the same item object
        // pushed twice.
        if (item == null || item.getPopup() == null || queue.contains(item)) {
            return;
        }
        queue.add(item);
        if (showing == null) {
            showNext();
        }
    }

    private void showNext() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            queue.clear();
            return;
        }
        PopupQueueItem next = queue.poll();
        if (next == null) {
            return;
        }
        // An item whose anchor is not attached to a window, or whose popup is already up, is
        // dropped, not requeued.
        if (next.getAnchor() == null || next.getAnchor().getWindowToken() == null || next.getPopup().isShowing()) {
            // Not showable now: try the following one.
            showNext();
            return;
        }
        showing = next;
        next.getPopup().showAtLocation(next.getAnchor(), next.getGravity(), 0, 0);
        handler.postDelayed(check, CHECK_INTERVAL);
    }
}
