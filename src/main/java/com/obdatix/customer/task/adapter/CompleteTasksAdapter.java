/*
 * Shows a header row with an income text and an optional hint, followed by one row per completed
 * task with its name, pay, logo and review status. Rows for tasks in status 50 with time left run
 * a per-second countdown that rewrites the row's description. Every such timer is kept in
 * countDownTimers so destroyCountDown can cancel them together. Each bound row is tagged with a
 * key built from trackPosition and registered in viewDataMap, which a caller can supply through
 * setComputerMap. No rows appear at all until setHeaderData gives a non-empty header.
 */
package com.obdatix.customer.task.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;

import app.util.DensityUtil;
import app.util.StringUtil2;
import app.imageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CompleteTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these two values; onCreateViewHolder treats every value other than
     * TYPE_HEADER as a task row.
     */
    public int TYPE_HEADER = 1;
    public int TYPE_ITEM = 2;

    public List<TaskBean> tasks;
    /**
     * Holds only the most recently started timer; earlier ones are reachable through
     * countDownTimers.
     */
    public CountDownTimer countDownTimer;
    public boolean showHint = false;
    public String headerText;
    public String headerHint;
    public TrackPositionIdEntity trackPosition;
    public LinearLayout.LayoutParams itemLayoutParams;
    public List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * setComputerMap replaces this map as a whole, so entries may land in a map owned by the
     * caller.
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    public CompleteTasksAdapter(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    /**
     * Does nothing while trackPosition is null. The key concatenates the two position parts with
     * 1000 plus the given position: parts 2 and 3 with position 1 give "231001". The same string
     * becomes the view tag and the map key, so rebinding the same position replaces its map entry.
     */
    private void tagView(View view, int position) {
        if (trackPosition != null) {
            String computeKey = trackPosition.positionFir + "" + trackPosition.positionSec + (1000L + position);
            view.setTag(computeKey);
            viewDataMap.put(computeKey, new ViewAndDataEntity(trackPosition, position, view, new JumpEntity()));
        }
    }

    /**
     * 关闭倒计时
     */
    public void destroyCountDown() {
        for (int i = 0; i < countDownTimers.size(); i++) {
            if (countDownTimers.get(i) != null) {
                countDownTimers.get(i).cancel();
            }
        }
        // Clearing the list drops these references, but holders still keep their own reviewTimer
        // and cancel it again on their next bind.
        countDownTimers.clear();
    }

    @Override
    public int getItemCount() {
        // An empty or null header hides the whole list, tasks included.
        if (TextUtils.isEmpty(headerText)) {
            return 0;
        }
        // Adds one row for the header at position 0. A null task list gives no rows even when a
        // header is set.
        return tasks == null ? 0 : tasks.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CompleteTasksViewHolder) {
            // Positions are shifted by one for the header, so adapter position 1 reads tasks[0]. A
            // null entry returns early and leaves the recycled row showing what it last displayed.
            final TaskBean task = tasks.get(position - 1);
            if (task == null) {
                return;
            }
            final CompleteTasksViewHolder viewHolder = (CompleteTasksViewHolder) holder;
            // Stops the timer from this holder's previous bind so it cannot keep writing into a
            // row that now shows another task.
            if (viewHolder.reviewTimer != null) {
                viewHolder.reviewTimer.cancel();
            }
            // Passes position + 1, and tagView adds 1000 to that, so the first task row gets 1002.
            tagView(viewHolder.itemView, position + 1);
            // Only status 50 makes the status layout visible. Status 100 sets the text but keeps
            // the layout hidden, and other statuses leave the old status text in place.
            if (task.status == 50) {
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("待入账");
                // With a zero or negative countdown no timer starts, and descText keeps whatever
                // it showed before.
                if (task.auditCountdown > 0) {
                    // auditCountdown is in seconds, e.g. 90 gives a 90000 ms timer ticking each
                    // second. Every bind of an auditing row starts a new timer and adds it to the
                    // list; the holder's previous timer is cancelled when the holder is rebound.
                    countDownTimer = new CountDownTimer(task.auditCountdown * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            viewHolder.descText.setText("审核中," + StringUtil2.formatTime(millisUntilFinished) + "内反馈审核结果");
                        }

                        @Override
                        public void onFinish() {
                            // A finished timer stays in countDownTimers until destroyCountDown
                            // clears the list.
                            cancel();
                        }
                    };
                    countDownTimers.add(countDownTimer);
                    viewHolder.reviewTimer = countDownTimer;
                    countDownTimer.start();
                }
            } else if (task.status == 100) {
                viewHolder.statusLayout.setVisibility(View.GONE);
                viewHolder.statusText.setText("薪资到账");
            } else {
                viewHolder.statusLayout.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(task.taskName);
            // ticketWarn takes priority, so ticketMoney is ignored while it is set. Otherwise a
            // ticketMoney of 5.0 appends a bracketed note containing 5.0 after the price.
            if (task.ticketWarn) {
                viewHolder.moneyText.setText(task.price + "元(未包含加薪金额)");
            } else {
                if(task.ticketMoney > 0.0){
                    viewHolder.moneyText.setText(task.price +"元"+ (task.ticketMoney>0.0?"(含加薪"+task.ticketMoney+"元)":""));
                }else{
                    viewHolder.moneyText.setText(task.price+"元");
                }
            }
            //图片加载
            ImageLoaderProvider.getLoader().displayRoundCornersImage(viewHolder.iconView, task.logoUrl, DensityUtil.dp2px(viewHolder.iconView.getContext(), 8), 0);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The header at position 0 is tagged with 1 + 1000, giving a key ending in 1001.
            tagView(viewHolder.itemView, position + 1);
            viewHolder.incomeText.setText(headerText);
            // If showHint is on but headerHint is empty, tipsText becomes visible with whatever
            // text it already had.
            if (showHint) {
                viewHolder.tipsText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(headerHint)) {
                    viewHolder.tipsText.setText(headerHint);
                }
            } else {
                viewHolder.tipsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete_today_task_header, parent, false);
            holder = new CompleteTasksAdapter.HeaderViewHolder(headerView);
        } else {
            View tasksView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete_today_task, parent, false);
            holder = new CompleteTasksAdapter.CompleteTasksViewHolder(tasksView);
        }
        return holder;
    }

    /**
     * A null map is ignored and the current one is kept.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> viewDataMap) {
        if (viewDataMap == null) {
            return;
        }
        this.viewDataMap = viewDataMap;
    }

    /**
     * No refresh is triggered here; getItemCount only reads the new header at the next data change
     * notification.
     */
    public void setHeaderData(String headerText) {
        this.headerText = headerText;
    }

    /**
     * When showHint is false, the hint argument is dropped and the earlier headerHint stays
     * stored.
     */
    public void setShowText(boolean showHint, String hint) {
        this.showHint = showHint;
        if (this.showHint) {
            headerHint = hint;
        }
    }

    public void setTrackPositionIdEntity(TrackPositionIdEntity position) {
        this.trackPosition = position;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView incomeText;
        public TextView tipsText;
        public TextView taskText;
        public FrameLayout topBackground;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            incomeText = itemView.findViewById(R.id.tv_today_income);
            tipsText = itemView.findViewById(R.id.tv_review_tips);
            taskText = itemView.findViewById(R.id.tv_today_task);
            topBackground = itemView.findViewById(R.id.fl_top_bg);
        }
    }

    public class CompleteTasksViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public TextView moneyText;
        public TextView statusText;
        public TextView descText;
        public LinearLayout statusLayout;
        /**
         * The countdown started for this row, if any, which the next bind cancels.
         */
        public CountDownTimer reviewTimer;

        public CompleteTasksViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_task_icon);
            nameText = itemView.findViewById(R.id.tv_task_name);
            moneyText = itemView.findViewById(R.id.tv_task_money);
            statusText = itemView.findViewById(R.id.tv_task_status);
            descText = itemView.findViewById(R.id.tv_review_desc);
            statusLayout = itemView.findViewById(R.id.ll_review_status);
        }
    }
}
