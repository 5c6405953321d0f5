/*
 * Renders a task row: logo, name, a price badge styled by category and pay type, remaining
 * quantity and an optional add-money hint. For applyStatus 30 it shows a submission countdown in
 * place of the badge. Two maps come from the creator and are shared: remainTimes holds a remaining
 * time per taskBaseId, and countdownListeners holds one CountdownListener per submit TextView,
 * keyed by its hash code. render registers or replaces that view's listener, whose callBack and
 * onFinish update the row when invoked.
 */
package com.obdatix.customer.task.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;

import app.util.DensityUtil;
import lib.app.common.util.DrawableUtil;
import app.util.TimeFormatUtil;
import app.util.MoneyUtils;
import app.imageloader.ImageLoaderProvider;

public class TaskViewHolder extends TaskBaseViewHolder {
    public LongSparseArray<Long> remainTimes;
    public ImageView logoView;
    public TextView nameView;
    public TextView remainView;
    public TextView priceView;
    public TextView submitTimeView;
    public TextView gotoTaskView;
    public TextView addMoneyView;
    public SparseArray<CountdownListener> countdownListeners;

    /**
     * Both maps are stored by reference, so entries added in render are seen by the creator and by
     * every holder that shares them.
     */
    public TaskViewHolder(View itemView, LongSparseArray<Long> remainTimes, SparseArray<CountdownListener> countdownListeners) {
        super(itemView);
        logoView = itemView.findViewById(R.id.task_logo);
        nameView = itemView.findViewById(R.id.task_name);
        remainView = itemView.findViewById(R.id.task_remain_tv);
        submitTimeView = itemView.findViewById(R.id.m_task_item_remain_submit_time_tv);
        priceView = itemView.findViewById(R.id.task_price);
        gotoTaskView = itemView.findViewById(R.id.tv_goto_task);
        addMoneyView = itemView.findViewById(R.id.tv_add_money);
        this.countdownListeners = countdownListeners;
        this.remainTimes = remainTimes;
    }

    @Override
    public void render(final TaskBean data, int adapterPosition) {
        if (data == null) {
            return;
        }
        // Writes the adapter position back into the bean, so later readers of data.position see
        // the row it was last bound to.
        data.position = adapterPosition;
        if (!TextUtils.isEmpty(data.logoUrl)) {
            ImageLoaderProvider.getLoader().displayRoundCornersImage(logoView, data.logoUrl, DensityUtil.dp2px(itemView.getContext(), 8), 0);
        }

        nameView.setText(data.name);
        // Made visible first because the status 30 branch below hides it; otherwise a recycled row
        // could stay hidden.
        priceView.setVisibility(View.VISIBLE);
        // Each branch sets text, color and background together, so a recycled view never mixes
        // badge styles across the three cases: a finished category 3 task, payType 1 with a score,
        // and price for everything else.
        if (data.category == 3 && data.finish) {
            GradientDrawable gradientDrawable = DrawableUtil.setBackGround(0, (int) itemView.getContext().getResources().getDimension(R.dimen.dimen_12dp), itemView.getContext().getResources().getColor(R.color.divider), itemView.getContext().getResources().getColor(R.color.divider));
            priceView.setBackground(gradientDrawable);
            priceView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            priceView.setText("今日已领");
        } else if (data.payType == 1) {
            priceView.setText("领" + MoneyUtils.getPrice(data.score, "青豆"));
            priceView.setTextColor(itemView.getContext().getResources().getColor(R.color.colorAccent));
            priceView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_task_price_green));
        } else {
            priceView.setTextColor(itemView.getContext().getResources().getColor(R.color.c_ff8000));
            priceView.setText("领" + MoneyUtils.getPrice(data.price, "元"));
            priceView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_task_price));
        }
        // For example, quantity 50 and applyCnt 12 show 38; the trial-seconds suffix appears only
        // when both id and duration are non-zero.
        int remain = data.quantity - data.applyCnt;
        if (data.id == 0 || data.duration == 0) {
            remainView.setText("剩余：" + remain + "份");
        } else {
            remainView.setText("剩余：" + remain + "份，试玩" + data.duration + "秒");
        }

        // The hint shows only for categories other than 1, 2 and 4 that have a non-empty
        // ticketMaxMsg; hiding it in every other case also clears a hint left by an earlier bind.
        if (data.category == 2 || data.category == 1 || data.category == 4
                || TextUtils.isEmpty(data.ticketMaxMsg)) {
            addMoneyView.setVisibility(View.GONE);
        } else {
            addMoneyView.setText(data.ticketMaxMsg);
            addMoneyView.setVisibility(View.VISIBLE);
        }


        if (data.applyStatus == 30) {

            priceView.setVisibility(View.GONE);
            gotoTaskView.setVisibility(View.VISIBLE);
            // The countdown runs only when a remaining time above 0 is stored for this taskBaseId.
            // Otherwise the row's listener is dropped and the remaining count is shown again.
            if (remainTimes.get(data.taskBaseId) != null && remainTimes.get(data.taskBaseId) > 0) {
                remainView.setVisibility(View.GONE);
                submitTimeView.setVisibility(View.VISIBLE);
                // The listener captures this bind's data and submitTimeView, so each rebind
                // creates a new one for the current task.
                CountdownListener coundownListener = new CountdownListener() {
                    @Override
                    public long getTaskBaseId() {
                        return data.taskBaseId;
                    }

                    @Override
                    public void callBack(long remainTotalTime) {
                        // remainTotalTime is multiplied by 1000 before formatting, so a value of
                        // 90 is passed as 90000.
                        submitTimeView.setText("请在" + TimeFormatUtil.convertSecond(remainTotalTime * 1000) + "内完成提交");
                    }

                    @Override
                    public void onFinish() {
                        // 倒计时结束去掉时间提醒，展示剩余多少份
                        submitTimeView.setVisibility(View.GONE);
                        remainView.setVisibility(View.VISIBLE);
                    }
                };
                // Shows the stored time at once instead of leaving the text from an earlier bind.
                if (remainTimes.get(data.taskBaseId) != null) {
                    coundownListener.callBack(remainTimes.get(data.taskBaseId));
                }
                // Keyed by the view's hash code, so rebinding the same view replaces its old
                // listener rather than adding a second one.
                countdownListeners.put(submitTimeView.hashCode(), coundownListener);
            } else {
                countdownListeners.remove(submitTimeView.hashCode());
                submitTimeView.setVisibility(View.GONE);
                remainView.setVisibility(View.VISIBLE);
            }


        } else {
            // Resets all four views, since a recycled view may still be in the countdown layout.
            priceView.setVisibility(View.VISIBLE);
            gotoTaskView.setVisibility(View.GONE);
            remainView.setVisibility(View.VISIBLE);
            submitTimeView.setVisibility(View.GONE);
        }

    }


    /**
     * getTaskBaseId reports the task a listener was created for, so the listener can be matched
     * against the keys of remainTimes.
     */
    public interface CountdownListener {
        void callBack(long remainTotalTime);

        void onFinish();

        long getTaskBaseId();
    }
}
