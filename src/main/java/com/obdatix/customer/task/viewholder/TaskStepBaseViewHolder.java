/*
 * Base for task-step rows in a RecyclerView; subclasses fill their view from a TaskStepEntity and
 * its position in render.
 */
package com.obdatix.customer.task.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.task.entity.TaskStepEntity;

public abstract class TaskStepBaseViewHolder extends RecyclerView.ViewHolder {

    public TaskStepBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void render(TaskStepEntity taskStepEntity, int pos);
}
