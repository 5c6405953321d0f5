package lib.app.common.popup;

import android.content.Context;

import com.app.common.widget.TrackDialog;

/** The chat's refused-permission popup (the same popup as the web pages'). */
public class TrackPopup extends TrackDialog {

    /**
     * Adds nothing: look and behaviour all come from TrackDialog.
     */
    public TrackPopup(Context context) {
        super(context);
    }
}
