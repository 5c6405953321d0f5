package app.core.common.popup;

import android.content.Context;

import app.core.common.widget.PermissionTipPopup;

/**
 * The permission tip under the name the feedback screen uses.
 */
public class TipPopup extends PermissionTipPopup {

    public TipPopup(Context context) {
        // Adds nothing. Its behaviour and layout are those of PermissionTipPopup.
        super(context);
    }
}
