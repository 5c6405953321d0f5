/*
 * Shows a full-screen popup confirming that a reward was issued, with a close icon and a bottom
 * button that both just dismiss it. The type passed to show is kept in popupType and decides the
 * third-level position code for each later show and click statistic, which is sent to TrackHelper
 * and also written to the log. Types 1, 3 and 6 share codes 4 (show), 5 (bottom) and 6 (close);
 * type 4 uses 8, 9 and 10; type 5 uses 21, 22 and 23; type 7 uses 11, 12 and 13. Any other type
 * reports nothing. No listener is offered.
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.TrackHelper;
import app.util.log.LogUtils;

public class NormalBackPopup implements View.OnClickListener {
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public TextView contentText;

    public TrackPositionIdEntity trackEntity;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public NormalBackPopup(Context context, View anchorView,TrackPositionIdEntity trackPositionIdEntity) {
        this.context = context;
        this.anchorView = anchorView;
        this.trackEntity = trackPositionIdEntity;
        createPopup();
    }

    /**
     * Checks the showing state first, so both button handlers can call it without checking
     * themselves.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * initViews runs before the window wraps the view, so contentText and both click listeners are
     * set once the constructor returns. The background drawable with focusable and
     * outside-touchable lets the back key dismiss the full-screen window.
     */
    private void createPopup() {
        View view = View.inflate(context, R.layout.m_task_speed_task_back_normal_popup_layout, null);
        initViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initViews(View view) {
        ImageView backIv = view.findViewById(R.id.m_task_speed_task_back_normal_popup_back_iv);
        contentText = view.findViewById(R.id.m_task_speed_task_back_normal_popup_content_tv);
        Button bottomBtn = view.findViewById(R.id.m_task_speed_task_back_normal_popup_bottom_bt);
        backIv.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
    }

    /**
     * Reports the click and logs the entity's first and second position fields with the third
     * code. A null entity skips both.
     */
    private void statisticClick(TrackPositionIdEntity trackPositionIdEntity, long positionThi, long thirdPosition) {
        if (trackPositionIdEntity != null) {
            TrackHelper.statisticADEventActionC(trackPositionIdEntity, positionThi, thirdPosition);
            LogUtils.i("-->", "click: positionFir = " + trackPositionIdEntity.positionFir
                    + "\tpositionSec = " + trackPositionIdEntity.positionSec
                    + "\tpositionThi = " + positionThi);

        }

    }

    /**
     * Same as statisticClick but sends a show event. The log line is tagged "show".
     */
    private void statisticShow(TrackPositionIdEntity trackPositionIdEntity, long positionThi, long thirdPosition) {
        if (trackPositionIdEntity != null) {
            TrackHelper.statisticADEventActionP(trackPositionIdEntity, positionThi, thirdPosition);
            LogUtils.i("-->", "show: positionFir = " + trackPositionIdEntity.positionFir
                    + "\tpositionSec = " + trackPositionIdEntity.positionSec
                    + "\tpositionThi = " + positionThi);
        }
    }

    /**
     * For example, type 2 with "1.5" gives "感谢参与，1.5元已发放", while type 1 uses the 青豆 unit instead.
     * A null or empty rewardValue keeps the layout's text.
     */
    public void bindView(int type, String rewardValue) {
        if (!TextUtils.isEmpty(rewardValue)) {
            contentText.setText("感谢参与，" + (type == 1 ? rewardValue + "青豆" : rewardValue + "元") + "已发放");
        }
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        int id = view.getId();
        // popupType comes from the most recent show call. Before any show it is 0, which matches
        // no branch, so the popup is dismissed but nothing is reported.
        if (id == R.id.m_task_speed_task_back_normal_popup_back_iv) {
            dismissPopup();
            if (popupType == 4) {
                statisticClick(trackEntity, 10, 0);
            } else if (popupType == 5){
                statisticClick(trackEntity, 23, 0);
            } else if (popupType == 3) {
                statisticClick(trackEntity, 6, 0);

            } else if (popupType == 1){
                statisticClick(trackEntity,6,0);
            } else if (popupType == 6){
                statisticClick(trackEntity,6,0);
            } else if (popupType == 7) {
                statisticClick(trackEntity,13,0);
            }
        } else if (id == R.id.m_task_speed_task_back_normal_popup_bottom_bt) {
            dismissPopup();
            if (popupType == 4) {
                statisticClick(trackEntity, 9, 0);
            } else if (popupType == 5){
                statisticClick(trackEntity, 22, 0);
            } else if (popupType == 3) {
                statisticClick(trackEntity, 5, 0);

            } else if (popupType == 1){
                statisticClick(trackEntity,5,0);
            } else if (popupType == 6){
                statisticClick(trackEntity,5,0);
            } else if (popupType == 7) {
                statisticClick(trackEntity,12,0);
            }
        }
    }

    /**
     * Stays 0 until show is called. Only 1, 3, 4, 5, 6 and 7 map to statistic codes.
     */
    public int popupType;

    /**
     * Stores the type before anything else so the click handlers use it. The window is shown only
     * if it is not already visible, but the show code is reported on every call; for example,
     * calling show(5) twice reports 21 twice.
     */
    public void show(int type) {
        popupType = type;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);

        }
        if (popupType == 4) {
            statisticShow(trackEntity, 8, 0);
        } else if (popupType == 5){
            statisticShow(trackEntity, 21, 0);
        } else if (popupType == 3) {
            statisticShow(trackEntity, 4, 0);
        } else if (popupType == 1) {
            statisticShow(trackEntity,4,0);
        } else if (popupType == 6) {
            statisticShow(trackEntity,4,0);
        } else if (popupType == 7) {
            statisticShow(trackEntity,11,0);
        }
    }
}
