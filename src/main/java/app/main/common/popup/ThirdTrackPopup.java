package app.main.common.popup;

import android.content.Context;

import com.app.common.widget.TrackDialog;

/**
 * The web fragment's refused-permission popup (the same popup as the web activity's).
 */
public class ThirdTrackPopup extends TrackDialog {

    /**
     * Adds nothing to TrackDialog; all of the popup's behaviour lives there.
     */
    public ThirdTrackPopup(Context context) {
        super(context);
    }
}
