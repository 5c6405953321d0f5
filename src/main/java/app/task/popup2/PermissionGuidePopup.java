/*
 * Shows a popup that guides the user to grant usage-access permission and reports what happens to
 * it for tracking. Every event goes through one TrackPositionIdEntity built from the page id and
 * the fixed position 1124. Action 1 is sent when the popup is shown at a location, 3 when the go
 * or switch button is tapped, and 2 on each dismiss. The close button only dismisses, while go and
 * switch both start the permission request through ActivityLauncher and do not dismiss the popup
 * here.
 */
package app.task.popup2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.component.BaseQtsPopupWindow;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.ActivityLauncher;
import app.util.TrackHelper;

/**
 * 使用情况访问权限弹窗
 */

public class PermissionGuidePopup extends BaseQtsPopupWindow implements View.OnClickListener {

    public Context context;
    public ImageView closeButton;
    public TextView goButton;
    public ImageView switchButton;
    /**
     * Shared by the show, dismiss and button events, and built once in the constructor.
     */
    public TrackPositionIdEntity trackEntity;

    public PermissionGuidePopup(Context context, int pageId) {
        super(context);
        this.context = context;
        trackEntity = new TrackPositionIdEntity(pageId, 1124L);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reports action 2 after the base dismiss, so it fires for the close button and for any
        // other caller of dismiss.
        TrackHelper.statisticADEventActionP(trackEntity,2,0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.integral_guide_permission_window;
    }

    @Override
    public void initView(View createdView) {
        // Looks up the three clickable views, and all of them use this popup as their click
        // listener.
        closeButton = stateHelper.findViewById(R.id.guide_permission_close);
        goButton = stateHelper.findViewById(R.id.guide_permission_go);
        switchButton = stateHelper.findViewById(R.id.guide_permission_switch);
        TextView TvTips = stateHelper.findViewById(R.id.tv_tips);
        // The tip text puts the app name into the common_warn_2 format string. That string must
        // keep one placeholder.
        // Runs inside the base constructor, before this class's context field is set.
        TvTips.setText(String.format(createdView.getContext().getString(R.string.common_warn_2), createdView.getContext().getString(R.string.app_name)));
        closeButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the event tracker before the code decides what the click does.
        EventTracker.onClick(v);
        // Compares against the stored buttons. Since View does not override equals, this is an
        // identity check.
        if (v.equals(closeButton)) {
            dismiss();
        } else if (v.equals(goButton) || v.equals(switchButton)) {
            // Uses the context saved in the constructor, not the clicked view's context, and then
            // reports action 3 whichever of the two buttons was tapped.
            ActivityLauncher.requestAppUsagePermission(context);
            TrackHelper.statisticADEventActionP(trackEntity,3,0);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Action 1 is reported only after the base class has shown the popup, and only for
        // showAtLocation.
        TrackHelper.statisticADEventActionP(trackEntity,1,0);
    }
}
