/*
 * Lists tickets in a plain RecyclerView with a radio button per row, keeping a single choice in
 * checkedPosition. Tapping an enabled row that is not already chosen moves checkedPosition there
 * and calls notifyDataSetChanged, so every row rebinds and redraws its radio state. A row's radio
 * is checked only when it is at checkedPosition and its useStatus is true. Rows with
 * ticketDetailId -1 get a name-only style, and rows whose useStatus is false are disabled and show
 * failReason in place of the amount.
 */
package com.obdatix.customer.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TicketBean;

import app.util.StringUtil2;

import java.util.List;

public class TicketSelectAdapter extends RecyclerView.Adapter<TicketSelectAdapter.SelectViewHolder> {

    public List<TicketBean> tickets;
    public LayoutInflater inflater;
    /**
     * Starts at 1, so the second row is preselected when its useStatus is true; with fewer than
     * two rows, no radio shows checked until a tap.
     */
    public int checkedPosition = 1;

    public TicketSelectAdapter(List<TicketBean> ticketBeans) {
        this.tickets = ticketBeans;
    }

    /**
     * Returns the stored index even when that row's radio is shown unchecked because its useStatus
     * is false.
     */
    public int getCheckedPosition() {
        return checkedPosition;
    }

    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        // Assumes a non-null list and entry, since getItemCount returned a positive size for this
        // position.
        TicketBean ticketBean = tickets.get(position);
        holder.ticketNameText.setText(ticketBean.ticketName);
        // Both conditions are needed: if checkedPosition is 1 but the ticket at 1 has useStatus
        // false, that radio stays unchecked.
        if (position == checkedPosition && ticketBean.useStatus) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Tapping the row that is already chosen skips the full refresh; a rootView disabled
        // further down does not deliver clicks.
        holder.rootView.setOnClickListener(v -> {
            if (checkedPosition != position) {
                checkedPosition = position;
                notifyDataSetChanged();
            }
        });
        // Entries with ticketDetailId -1 stay enabled and show no amount or tag; their radio still
        // depends on useStatus above.
        if (ticketBean.ticketDetailId == -1) {
            holder.ticketNameText.setTextColor(holder.ticketNameText.getContext().getResources().getColor(R.color.c_6c6c6c));
            holder.maxMoneyText.setTextColor(holder.ticketNameText.getContext().getResources().getColor(R.color.c_ff8000));
            holder.ticketNameText.setText(StringUtil2.getNoNullString(ticketBean.ticketName));
            holder.rootView.setEnabled(true);
            holder.maxMoneyText.setText("");
            holder.tagText.setVisibility(View.GONE);
        } else {
            if (ticketBean.useStatus) {
                holder.ticketNameText.setTextColor(holder.ticketNameText.getContext().getResources().getColor(R.color.c_3c3c3c));
                holder.maxMoneyText.setTextColor(holder.ticketNameText.getContext().getResources().getColor(R.color.c_ff8000));
                holder.rootView.setEnabled(true);
                // The amount is appended as-is between the prefix and suffix.
                holder.maxMoneyText.setText("可加薪" + ticketBean.money + "元");
                // The tag view is shown only when StringUtil2.isNotNull accepts ticketTag;
                // otherwise it is hidden so a recycled row drops the old tag.
                if (StringUtil2.isNotNull(ticketBean.ticketTag)) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(ticketBean.ticketTag);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.ticketNameText.setTextColor(holder.ticketNameText.getContext().getResources().getColor(R.color.grayC));
                holder.maxMoneyText.setTextColor(holder.ticketNameText.getContext().getResources().getColor(R.color.grayC));
                // Disabling rootView blocks taps on this row, so the selection cannot be moved to
                // an unusable ticket by clicking it.
                holder.rootView.setEnabled(false);
                holder.maxMoneyText.setText(ticketBean.failReason);
                holder.tagText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = this.inflater.inflate(R.layout.task_item_ticket_select, parent, false);
        return new SelectViewHolder(itemView);
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {

        public TextView ticketNameText;
        public RadioButton radioButton;
        public TextView maxMoneyText;
        public View rootView;
        public TextView tagText;

        public SelectViewHolder(View itemView) {
            super(itemView);
            ticketNameText = (TextView) itemView.findViewById(R.id.tv_ticket_name);
            tagText = (TextView) itemView.findViewById(R.id.m_task_screenshot_detail_select_ticket_item_tag_tv);
            maxMoneyText = (TextView) itemView.findViewById(R.id.tv_ticket_max_money);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_ticket);
            rootView = itemView.findViewById(R.id.lay_ticket_select_root);

        }
    }
}
