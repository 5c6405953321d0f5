/*
 * Full-screen tip shown after a reading task that states the reward amount and reports click and
 * exposure statistics for the given position. mode selects the action codes: MODE_FIRST uses 21
 * for exposure and 22 for click, MODE_SECOND uses 4 and 5. Any other mode reports nothing. The
 * host calls showTrace when it shows the popup; the confirm button dismisses it and reports the
 * click.
 */
package app.task.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.TrackHelper;

public class ReadFinishTipPopup extends PopupWindow implements View.OnClickListener {

    /**
     * setData types: TYPE_SECOND shows the amount with the 青豆 unit and any other value uses 元.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    /**
     * Tracking modes: each maps to its own pair of exposure and click action codes.
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;

    public TrackPositionIdEntity trackPosition;
    public TextView infoView;
    public Button confirmButton;
    public View contentView;
    public int mode;

    public ReadFinishTipPopup(Context context, TrackPositionIdEntity trackPosition, int mode) {
        this.mode = mode;
        this.trackPosition = trackPosition;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.task_read_finish_tip_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //PopupWindow获取焦点
        setFocusable(true);
        setOutsideTouchable(true);
        initViews();
    }

    private void initViews() {
        confirmButton = contentView.findViewById(R.id.read_finish_tip_confirm);
        infoView = contentView.findViewById(R.id.read_finish_tip_info);
        confirmButton.setOnClickListener(this);
    }

    /**
     * A null position skips the statistic, so the popup also works untracked.
     */
    private void trackClick(TrackPositionIdEntity trackPositionIdEntity, long action, long cid) {
        if (trackPositionIdEntity != null) {
            TrackHelper.statisticADEventActionC(trackPositionIdEntity, action, cid);
        }
    }

    private void trackExposure(TrackPositionIdEntity trackPositionIdEntity, long action, long cid) {
        if (trackPositionIdEntity != null) {
            TrackHelper.statisticADEventActionP(trackPositionIdEntity, action, cid);
        }
    }


    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        if (view.equals(confirmButton)) {
            dismiss();
            // MODE_FIRST reports click action 22 and MODE_SECOND action 5; any other mode reports
            // nothing.
            if (mode == MODE_FIRST) {
                trackClick(trackPosition, 22L, 0L);
            } else if (mode == MODE_SECOND) {
                trackClick(trackPosition, 5L, 0L);
            }
        }
    }

    public void setData(int type, String amount) {
        // An empty or null amount leaves the info text as it was.
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        // Example: type TYPE_SECOND with "30" gives "恭喜你！获得30青豆"; type TYPE_FIRST with "1.5" gives
        // "恭喜你！获得1.5元".
        infoView.setText("恭喜你！获得" + (type == TYPE_SECOND ? amount + "青豆" : amount + "元"));
    }

    /**
     * The host calls this when it shows the popup; it reports exposure 21 in MODE_FIRST or 4 in
     * MODE_SECOND.
     */
    public void showTrace() {
        if (mode == MODE_FIRST) {
            trackExposure(trackPosition, 21L, 0L);
        } else if (mode == MODE_SECOND) {
            trackExposure(trackPosition, 4L, 0L);
        }
    }

}
