package core.app.jobs.home.job.popup;

import android.content.Context;

import com.obdatix.common.route.entity.JumpEntity;

import app.reward.dialog.RedPacketPopup;

/**
 * The home activity popup (RedPacketPopup) under the name the alternate home page uses.
 */
public class ActivityPopupWindow extends RedPacketPopup {

    public ActivityPopupWindow(Context context, JumpEntity jumpEntity) {
        super(context, jumpEntity);
    }
}
