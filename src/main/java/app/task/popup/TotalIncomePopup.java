/*
 * Full-screen popup showing three income figures from a NewTaskHomeBean, with one bottom button
 * that closes it. The constructor inflates the layout and builds the PopupWindow; bind fills the
 * texts and show displays the popup. Showing reports an exposure at third position 6, and the
 * button click dismisses and reports a click at the same position. Every tracking call passes 0 as
 * the source id.
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.NewTaskHomeBean;

import analytics.click.EventTracker;
import app.util.TrackHelper;
import app.util.log.LogUtils;

public class TotalIncomePopup implements View.OnClickListener {
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public TextView totalIncomeView;
    public TextView creditedIncomeView;
    public TextView checkingIncomeView;
    /**
     * May be null; both report methods then skip tracking.
     */
    public TrackPositionIdEntity positionEntity;

    public TotalIncomePopup(Context context, View anchorView, TrackPositionIdEntity positionEntity) {
        this.context = context;
        this.anchorView = anchorView;
        this.positionEntity = positionEntity;
        initPopup();
    }

    private void initPopup() {
        View popupView = View.inflate(context, R.layout.m_task_home_total_income_popup_layout, null);
        findViews(popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside touchable with a background drawable lets an outside touch or
        // back press dismiss the full-screen popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            // Reported only on a hidden-to-shown change, so calling show again while visible adds
            // no exposure.
            reportShow(positionEntity, 6);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The bottom view stays local because onClick only needs its id; the three income views are
     * kept as fields for bind.
     */
    private void findViews(View popupView) {
        totalIncomeView = popupView.findViewById(R.id.m_task_home_popup_total_income_tv);
        checkingIncomeView = popupView.findViewById(R.id.m_task_home_popup_checking_income_tv);
        creditedIncomeView = popupView.findViewById(R.id.m_task_home_popup_credited_income_tv);
        TextView bottomView = popupView.findViewById(R.id.m_task_home_popup_total_income_bottom_btn);
        bottomView.setOnClickListener(this);
    }

    /**
     * 点击埋点上报
     */
    private void reportClick(TrackPositionIdEntity positionEntity, long thirdPosition) {
        if (positionEntity != null) {
            TrackHelper.statisticADEventActionC(positionEntity,thirdPosition, 0L);
            LogUtils.i("-->","click: positionFir = " + positionEntity.positionFir + "\tpositionSec = " +
                    positionEntity.positionSec + "\tpositionThi = " + thirdPosition + "\tevent_type = 2");

        }
    }

    /**
     * 曝光埋点上报
     */
    private void reportShow(TrackPositionIdEntity positionEntity, long thirdPosition) {
        if (positionEntity != null) {
            TrackHelper.statisticADEventActionP(positionEntity,thirdPosition, 0L);
            LogUtils.i("-->","show: positionFir = " + positionEntity.positionFir + "\tpositionSec = " +
                    positionEntity.positionSec + "\tpositionThi = " + thirdPosition + "\tevent_type = 1");

        }
    }

    /**
     * A null bean returns early and leaves the previous texts in place. Each value is joined with
     * 元 as it stands, so an allMoney of 12.5 shows 12.5元.
     */
    public void bind(NewTaskHomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        totalIncomeView.setText(homeBean.allMoney + "元");
        checkingIncomeView.setText(homeBean.expectMoney + "元");
        creditedIncomeView.setText(homeBean.sumMoney + "元");
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.m_task_home_popup_total_income_bottom_btn) {
            // Dismisses before reporting; the click is reported even if the popup was not showing,
            // since dismissPopup guards only the dismiss.
            dismissPopup();
            reportClick(positionEntity, 6);
        }
    }
}
