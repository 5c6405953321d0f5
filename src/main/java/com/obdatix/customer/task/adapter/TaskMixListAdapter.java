/*
 * Shows a RecyclerView list of tasks, one row per TaskBean, where render picks between a
 * pending-submission layout with a per-row CountDownTimer and a reward layout with price,
 * remaining copies and an optional bonus message. The host sets the list, click listener and
 * tracking params through setItems, setItemClickListener and setParams, because binding, clicks
 * and exposure reports read those fields. Every timer created while binding is also kept in a list
 * owned by the adapter, and destroyCountDown cancels and drops them all. Clicks and exposures are
 * reported through TrackHelper with a 1-based row number.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;

import app.util.DensityUtil;
import lib.app.common.util.DrawableUtil;
import app.util.TrackHelper;
import app.util.MoneyUtils;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.imageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class TaskMixListAdapter extends RecyclerView.Adapter<TaskMixListAdapter.TaskMixViewHolder> {
    private Context context;
    /**
     * Written by every render call, so it holds the 1-based position of the row bound most
     * recently, not of any particular row; currentTask and countDownTimer likewise hold the last
     * bound task and timer.
     */
    private int position;
    private TaskBean currentTask;
    private CountDownTimer countDownTimer;
    /**
     * Grows by one on every bind of a pending task with time left and is emptied only by
     * destroyCountDown, so it can still hold timers of rows that have since been rebound.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private List<TaskBean> taskList;

    /**
     * Cancels every timer created since the last call, skipping null slots, then empties the list;
     * calling it when the list goes away stops all countdowns and their onItemCountDown callbacks.
     */
    public void destroyCountDown() {
        for (int i = 0; i < countDownTimers.size(); i++) {
            if (countDownTimers.get(i) != null) {
                countDownTimers.get(i).cancel();
            }
        }

        countDownTimers.clear();
    }

    private TrackPositionIdEntity trackPositionIdEntity;
    private boolean reportOnAttach;

    public TaskMixListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of zero.
        if (ListUtil.isNotEmpty(taskList)) {
            return taskList.size();
        }

        return 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the reference; it does not notify the adapter, so the caller must refresh the
     * views after replacing the list.
     */
    public void setItems(List<TaskBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * trackPositionIdEntity is passed to every show and click report, and reportOnAttach decides
     * whether rows report a show when attached to the window.
     */
    public void setParams(TrackPositionIdEntity trackPositionIdEntity, boolean reportOnAttach) {
        this.trackPositionIdEntity = trackPositionIdEntity;
        this.reportOnAttach = reportOnAttach;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskMixViewHolder holder, int position) {
        // With an empty list nothing is rendered, and a null entry is skipped too, so the recycled
        // row keeps whatever it showed before.
        if (ListUtil.isNotEmpty(taskList)) {
            final TaskBean taskBean = taskList.get(position);
            if (taskBean == null || holder == null) {
                return;
            }

            holder.render(position, taskBean);
        }
    }

    @NonNull
    @Override
    public TaskMixViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.task_item_task_new, parent, false);
        return new TaskMixViewHolder(inflate);
    }

    public class TaskMixViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView remainView;
        private TextView priceView;
        private TextView addMoneyView;
        private TextView gotoTaskView;
        /**
         * 1-based position and task from this holder's last render, read by reportShow when the
         * row is attached.
         */
        private int rowPosition;
        private TaskBean rowTask;
        /**
         * Timer started by this holder's last render, kept so that a rebind can stop it before
         * creating a new one.
         */
        private CountDownTimer rowTimer;

        public TaskMixViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.task_logo);
            nameView = itemView.findViewById(R.id.task_name);
            remainView = itemView.findViewById(R.id.task_remain_tv);
            priceView = itemView.findViewById(R.id.task_price);
            addMoneyView = itemView.findViewById(R.id.tv_add_money);
            gotoTaskView = itemView.findViewById(R.id.tv_goto_task);
        }

        /**
         * Reports this row's own position and task.
         */
        public void reportShow() {
            // When this holder has not rendered a task yet, the id 0 is reported.
            TrackHelper.statisticADEventActionP(trackPositionIdEntity, rowPosition, rowTask == null ? 0 : rowTask.taskBaseId);
        }

        public void render(int pos, final TaskBean tasks) {
            position = pos + 1;
            currentTask = tasks;
            rowPosition = pos + 1;
            rowTask = tasks;
            // A recycled holder may still own a running timer from its previous task; cancelling
            // it here keeps that old countdown from writing into remainView.
            if (rowTimer != null) {
                rowTimer.cancel();
                rowTimer = null;
            }
            // The logo is loaded with 8dp rounded corners only when a URL is present; otherwise
            // logoView is not touched.
            if (StringUtil2.isNotNull(tasks.logoUrl)) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(logoView, tasks.logoUrl, DensityUtil.dp2px(itemView.getContext(), 8), 0);
            }

            nameView.setText(tasks.name);
            // Status 30 is the pending-submission state: only the go-to-task view is shown, and
            // the price and bonus views are hidden.
            if (tasks.applyStatus == 30) {
                //待提交
                gotoTaskView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                addMoneyView.setVisibility(View.GONE);

                // remainSubmitTime is in seconds; for example 90 becomes a 90000 ms timer ticking
                // once per second. Each bind of a pending task adds a new timer to the list, and
                // the row's previous timer is cancelled first, so only one timer writes to
                // remainView.
                if (tasks.remainSubmitTime > 0) {
                    countDownTimer = new CountDownTimer(tasks.remainSubmitTime * 1000, 1000) {
                        @Override
                        public void onTick(long leftTimeInMilliseconds) {
                            remainView.setText("请在" + StringUtil2.formatTime(leftTimeInMilliseconds) + "内完成提交");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown runs out, the listener is told through
                            // onItemCountDown, if one is set.
                            if (itemClickListener != null) {
                                itemClickListener.onItemCountDown();
                            }

                            // Cancels this timer itself.
                            cancel();
                        }
                    };

                    countDownTimers.add(countDownTimer);
                    rowTimer = countDownTimer;
                    countDownTimer.start();
                }
            } else {
                gotoTaskView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                addMoneyView.setVisibility(View.GONE);

                // Three cases pick the price badge: a category 3 task already finished gets a
                // divider-coloured badge with 12dp corners reading 今日已领; payType 1 shows score in
                // 青豆 on a green shape; any other task shows price in 元 in orange.
                if (tasks.category == 3 && tasks.finish) {
                    //当日已领
                    GradientDrawable hasReceiveDrawable = DrawableUtil.setBackGround(GradientDrawable.RECTANGLE, (int) itemView.getContext().getResources().getDimension(R.dimen.dimen_12dp), itemView.getContext().getResources().getColor(R.color.divider), itemView.getContext().getResources().getColor(R.color.divider));
                    priceView.setBackground(hasReceiveDrawable);
                    priceView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                    priceView.setText("今日已领");
                } else if (tasks.payType == 1) {
                    //领青豆
                    String price = MoneyUtils.getPrice(tasks.score, "青豆");
                    priceView.setText("领" + price);
                    priceView.setTextColor(itemView.getContext().getResources().getColor(R.color.colorAccent));
                    priceView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_task_price_green));
                } else {
                    //领钱
                    priceView.setTextColor(itemView.getContext().getResources().getColor(R.color.c_ff8000));
                    String price = MoneyUtils.getPrice(tasks.price, "元");
                    priceView.setText("领" + price);
                    priceView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_task_price));
                }

                // Remaining copies are quantity minus applyCnt: for quantity 100 and applyCnt 37
                // the text reads 剩余：63份, and when id and duration are both nonzero, say duration
                // 30, it also reads 试玩30秒.
                int remain = tasks.quantity - tasks.applyCnt;
                if (tasks.id != 0 && tasks.duration != 0) {
                    remainView.setText("剩余：" + remain + "份，试玩" + tasks.duration + "秒");
                } else {
                    remainView.setText("剩余：" + remain + "份");
                }

                //类别1、2不展示加码文案
                if ((tasks.category == 2 || tasks.category == 1) || TextUtils.isEmpty(tasks.ticketMaxMsg)) {
                    addMoneyView.setVisibility(View.GONE);
                } else {
                    addMoneyView.setText(tasks.ticketMaxMsg);
                    addMoneyView.setVisibility(View.VISIBLE);
                }
            }

            // The listener gets the 0-based position while the tracker gets pos + 1, and a click
            // is tracked only when a listener is set.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tasks, pos);
                    TrackHelper.statisticADEventActionC(trackPositionIdEntity, pos + 1, tasks.taskBaseId);
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TaskMixViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Shows are reported on attach rather than on bind, so a row is reported each time it
        // scrolls back into view, and only when setParams enabled reportOnAttach.
        if (holder != null && reportOnAttach) {
            holder.reportShow();
        }
    }

    /**
     * onItemClick receives the tapped task and its 0-based adapter position; onItemCountDown fires
     * when any row's submission countdown ends.
     */
    public interface OnItemClickListener {
        void onItemClick(TaskBean taskBean, int pos);

        void onItemCountDown();
    }
}
