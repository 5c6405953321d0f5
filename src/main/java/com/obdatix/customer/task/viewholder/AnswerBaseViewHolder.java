/*
 * Base for answer-list rows in a RecyclerView; each subclass fills its own item view from one
 * OptionBean in render.
 */
package com.obdatix.customer.task.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.task.entity.OptionBean;

public abstract class AnswerBaseViewHolder extends RecyclerView.ViewHolder {
    public AnswerBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void render(OptionBean data, int position);
}
