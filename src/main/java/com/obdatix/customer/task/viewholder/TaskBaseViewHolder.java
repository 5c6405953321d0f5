/*
 * Base for task-list rows. bindData stores the TaskBean and the position, then calls render.
 * onItemShow later reports an exposure event from those stored values, so it relies on bindData
 * having run first.
 */
package com.obdatix.customer.task.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.entity.TaskBean;

import app.util.TrackHelper;

public abstract class TaskBaseViewHolder extends RecyclerView.ViewHolder {
    public TaskBean taskBean;

    public int position;

    public TaskBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(TaskBean taskBean, int position) {
        this.taskBean = taskBean;
        // Stored one-based, so adapter position 0 is tracked as 1, while render still receives 0.
        this.position = position + 1;
        render(taskBean, position);
    }

    /**
     * 渲染每个item
     *
     * @param data
     * @param adapterPosition
     */
    public abstract void render(TaskBean data, int adapterPosition);

    public void onItemShow(TrackPositionIdEntity trackEntity) {
        TrackHelper.statisticADEventActionP(trackEntity, position, taskBean == null ? 0L : taskBean.taskBaseId);
    }
}
