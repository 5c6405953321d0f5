package core.app.jobs.home.job.popup;

import android.content.Context;

import app.reward.dialog.SubsidyPopup;

/**
 * The daily cash-subsidy popup (SubsidyPopup) under the name the alternate home page uses.
 */
public class SubsidyPopupWindow extends SubsidyPopup {

    public SubsidyPopupWindow(Context context, String image) {
        super(context, image);
    }
}
