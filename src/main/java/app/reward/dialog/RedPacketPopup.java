/*
 * Full-screen popup that shows a red-packet image taken from a jump target and routes clicks on
 * it. The constructor inflates the layout and loads the image. It sends the close button, the
 * image and the root layout to one shared click handler, and logs two view events at once.
 * Clicking the image sends logged-out users to login when the target is the new-person page, and
 * otherwise jumps to the target. Each of the three clicks logs its own tracking code (close 2,
 * image 1, root 3) and then dismisses.
 */
package app.reward.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import app.util.LoginUtil;
import app.util.TrackHelper;
import app.router.ArouterNavigator;
import route.util.JumpHelper;

/**
 * 红包弹框
 */
public class RedPacketPopup extends PopupWindow implements View.OnClickListener {
    public static final String NEW_PERSON_KEY = "USER_NEW_PERSON_PAGE";
    public Context context;
    public View rootView;
    public ImageView ivRed, ivClose;
    public LinearLayout linearLayoutRed;
    public TrackPositionIdEntity trackEntity;

    public JumpEntity jumpEntity;

    /**
     * jumpEntity must not be null, because its image field is read while the view is built.
     */
    public RedPacketPopup(Context context, JumpEntity jumpEntity) {
        this.context = context;
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.popup_red_activity, null);
        ivClose = rootView.findViewById(R.id.iv_popup_activity_close);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ivRed = rootView.findViewById(R.id.siv_popup_activity);
        this.jumpEntity = jumpEntity;
        ImageLoaderProvider.getLoader().displayImage(ivRed, jumpEntity.image);
        linearLayoutRed = rootView.findViewById(R.id.lay_activity_root);
        ivClose.setOnClickListener(this);
        ivRed.setOnClickListener(this);
        linearLayoutRed.setOnClickListener(this);
        // The background drawable together with outside-touchable lets a tap outside the content
        // dismiss the window. Turning clipping off lets the full-screen window extend beyond the
        // screen bounds.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // Both view events (codes 1 and 2) are logged at construction, not when the popup is
        // shown, so building the popup without showing it still records them.
        trackEntity = new TrackPositionIdEntity(1007L, 1001L);
        TrackHelper.statisticNewEventActionP(trackEntity, 1, this.jumpEntity);
        TrackHelper.statisticNewEventActionP(trackEntity, 2, this.jumpEntity);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_popup_activity_close) {
            TrackHelper.statisticNewEventActionC(trackEntity, 2, jumpEntity);
            dismiss();
        } else if (id == R.id.siv_popup_activity) {
            if (jumpEntity != null) {
                // Only the new-person target combined with a logged-out user goes to login, with a
                // fromRedPacket flag in the bundle. Any other target, or a logged-in user, takes
                // the normal jump.
                if (NEW_PERSON_KEY.equals(jumpEntity.jumpKey) && LoginUtil.isLogout(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromRedPacket", true);
                    ArouterNavigator.newInstance("/login/login").withBundle(bundle).navigation(context);
                } else {
                    JumpHelper.jump(context, jumpEntity);

                }
            }
            TrackHelper.statisticNewEventActionC(trackEntity, 1, jumpEntity);
            dismiss();
        } else if (id == R.id.lay_activity_root) {
            TrackHelper.statisticNewEventActionC(trackEntity, 3, jumpEntity);
            dismiss();
        }
    }
}
