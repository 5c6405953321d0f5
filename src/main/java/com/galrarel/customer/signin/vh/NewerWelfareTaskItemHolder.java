/*
 * Binds one small-task row: its title, a reward text whose wording depends on the item type the
 * holder callback reports, and a status line. A task still to submit with time left gets a
 * one-second countdown on the status text. That countdown is disposed and nulled on each rebind
 * and in onDestroy. Every other state gets a fixed label from statusText. The task id kept from
 * the last bind is what a tap on the row opens in the task detail.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.HMTaskDetailBeanKt;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.util.concurrent.TimeUnit;

import app.core.common.adapter.callback.HolderCallback;
import app.route.TaskRouter;
import app.util.TimeFormatUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One "help me" small task of the newcomer: its title, reward and state (applyStatus, see the
 * HM_STATUS_* values), with the time left while it is still to submit; a tap opens the task.
 * The list's ItemTypeCallBack tells the style: 1 = newcomer welfare (reward shown as cash to earn).
 */
public class NewerWelfareTaskItemHolder extends ItemViewHolder<HMTaskDetailBean> {

    private final TextView titleText;
    private final TextView moneyText;
    private final TextView statusText;
    private Disposable countDown;
    /**
     * Written by each bind and read by onViewClick, so a tap opens the task the row currently
     * shows.
     */
    private long taskId;

    public NewerWelfareTaskItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_newer_task_item);
        titleText = getView(R.id.sign_newer_task_title_tv);
        moneyText = getView(R.id.sign_newer_task_money_tv);
        statusText = getView(R.id.sign_newer_task_status_tv);
        // Taps on the root view arrive in onViewClick below.
        setOnClick(R.id.sign_newer_task_root);
    }

    @Override
    public void onBindViewHolder(@NonNull HMTaskDetailBean data, int position) {
        taskId = data.getTaskId();
        titleText.setText(data.getTitle());
        // The cash-to-earn wording appears only when the callback implements ItemTypeCallBack and
        // reports type 1; any other callback, or none, shows the plain amount.
        boolean welfare = getHolderCallback() instanceof ItemTypeCallBack && ((ItemTypeCallBack) getHolderCallback()).itemType() == 1;
        moneyText.setText(welfare ? "完成可得+" + data.getMoney() + "元" : data.getMoney() + "元");
        // The old timer is cancelled before either branch runs, so a recycled row that moved to a
        // fixed-label state has no timer overwriting its label.
        if (countDown != null) {
            countDown.dispose();
            countDown = null;
        }
        String status = data.getApplyStatus();
        // Both conditions are needed: a to-submit task whose time has already run out takes the
        // fixed-label path.
        if (HMTaskDetailBeanKt.HM_STATUS_TO_SUBMIT.equals(status) && data.getRemainSubmitTime() > 0) {
            final long seconds = data.getRemainSubmitTime();
            // This counts the same way as the header countdown: with 2 seconds left, the text
            // shows two remaining-time values and then reads timed out on the last tick.
            countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(seconds + 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> statusText.setText(seconds - tick > 0
                            ? "待提交 " + TimeFormatUtil.secondToTimeFormat(seconds - tick) : "已超时"));
        } else {
            statusText.setText(statusText(status));
        }
    }

    /**
     * A null status, meaning the task was not taken yet, maps to the take-it label; an unknown
     * status gives an empty string.
     */
    static String statusText(String status) {
        if (status == null) {
            return "去领取";
        }
        switch (status) {
            case HMTaskDetailBeanKt.HM_STATUS_TO_SUBMIT:
                return "待提交";
            case HMTaskDetailBeanKt.HM_STATUS_UNDER_REVIEW:
                return "审核中";
            case HMTaskDetailBeanKt.HM_STATUS_TIME_OUT:
                return "已超时";
            case HMTaskDetailBeanKt.HM_STATUS_FINISH:
                return "已完成";
            case HMTaskDetailBeanKt.HM_STATUS_AUDIT_FAILED:
                return "审核未通过";
            case HMTaskDetailBeanKt.HM_STATUS_GIVE_UP:
                return "已放弃";
            default:
                return "";
        }
    }

    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.sign_newer_task_root) {
            TaskRouter.routerToTaskDetail(getContext(), taskId);
        }
    }

    /** Stops the submit countdown. */
    public void onDestroy() {
        if (countDown != null) {
            countDown.dispose();
            countDown = null;
        }
    }

    public interface ItemTypeCallBack extends HolderCallback {
        int itemType();
    }
}
