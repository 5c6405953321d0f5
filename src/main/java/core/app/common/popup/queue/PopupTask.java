package core.app.common.popup.queue;

import android.view.View;
import android.widget.PopupWindow;

import app.core.common.popup.queue.PopupQueueItem;

/**
 * A queued popup (PopupQueueItem) under the name the alternate home page uses.
 */
public class PopupTask extends PopupQueueItem {

    public PopupTask(PopupWindow popup, View anchor) {
        super(popup, anchor);
    }

    public PopupTask(PopupWindow popup, View anchor, int gravity) {
        super(popup, anchor, gravity);
    }
}
