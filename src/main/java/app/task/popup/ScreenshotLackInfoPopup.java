/*
 * Wraps a full-screen PopupWindow that warns about missing screenshot details, with a tip string
 * formatted with the app name. The window is built once in the constructor, show() displays it at
 * the top of the anchor's window, and the bottom button dismisses it.
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.TrackHelper;

/**
 * 截图详情缺少信息的提示弹窗
 */
public class ScreenshotLackInfoPopup implements View.OnClickListener {

    /**
     * Built once in the constructor and reused by every show() and dismiss.
     */
    public PopupWindow popupWindow;
    public Context context;
    /**
     * Supplies the window token for showAtLocation; it is not used for positioning.
     */
    public View anchorView;
    public TrackPositionIdEntity trackPosition;

    public ScreenshotLackInfoPopup(Context context, View parent, TrackPositionIdEntity trackPosition) {
        this.context = context;
        this.anchorView = parent;
        this.trackPosition = trackPosition;
        createPopup();
    }

    /**
     * 关闭弹窗
     */
    private void dismissPopup() {
        // Dismisses only a window that exists and is showing, so a repeat tap does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void createPopup() {
        View view = View.inflate(context, R.layout.m_task_screenshot_detail_lack_info_popup_layout, null);
        bindViews(view);
        // Sized to fill the screen, with focus so back presses reach it and a background so
        // outside touches can close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 绑定view id
     */
    private void bindViews(View view) {
        Button okBtn = view.findViewById(R.id.m_task_screenshot_detail_lack_info_popup_bottom_btn);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        // The resource string is a format with one slot, filled with the app name.
        String tips = String.format(context.getString(R.string.common_mjb_warn_tips), context.getString(R.string.app_name));
        tvTips.setText(tips);

        okBtn.setOnClickListener(this);
    }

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
    public void onClick(View v) {
        EventTracker.onClick(v);
        // Only the bottom button closes the popup; other taps are tracked by EventTracker only.
        if (v.getId() == R.id.m_task_screenshot_detail_lack_info_popup_bottom_btn) {
            dismissPopup();
        }
    }

    public void show() {
        // Returns quietly when the window was not created.
        if (popupWindow == null) return;
        // Skips showAtLocation when the popup is already up, so repeat calls do nothing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView,
                    Gravity.TOP,
                    0,
                    0);
        }
    }
}
