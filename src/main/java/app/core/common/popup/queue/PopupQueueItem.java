/*
 * Holds a popup with the anchor view and gravity that PopupQueue passes to showAtLocation, with
 * zero offsets.
 */
package app.core.common.popup.queue;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup waiting in the page's popup queue, with where it is shown.
 */
public class PopupQueueItem {

    /**
     * All fields are final, so an item cannot be pointed elsewhere once queued.
     */
    private final PopupWindow popup;
    private final View anchor;
    private final int gravity;

    public PopupQueueItem(PopupWindow popup, View anchor) {
        // Without a given gravity the popup is centred in the anchor's window.
        this(popup, anchor, Gravity.CENTER);
    }

    public PopupQueueItem(PopupWindow popup, View anchor, int gravity) {
        this.popup = popup;
        this.anchor = anchor;
        this.gravity = gravity;
    }

    public PopupWindow getPopup() {
        return popup;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getGravity() {
        return gravity;
    }
}
