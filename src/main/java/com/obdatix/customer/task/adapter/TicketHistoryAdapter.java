/*
 * Lists past tickets inside a vlayout DelegateAdapter, with one row per TicketBean. The history
 * kind, `type`, is fixed at construction and applies to every row. It selects the row background:
 * 1 for used and 2 for expired. bind writes the multiple, amount and end-date texts only when the
 * field is non-empty. It shows a type label only for ticketType 2 or 3.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TicketBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

public class TicketHistoryAdapter extends DelegateAdapter.Adapter<TicketHistoryAdapter.ItemViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly.
     */
    public List<TicketBean> tickets;
    /**
     * Checked by bind against 1 and 2; any other value leaves the background that the inflated
     * layout provides.
     */
    public int type;
    public LayoutInflater inflater;
    public Context context;

    public TicketHistoryAdapter(Context context, List<TicketBean> tickets, int type) {
        this.tickets = tickets;
        this.type = type;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        return (this.tickets != null && this.tickets.size() > 0) ? this.tickets.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The same non-empty check as getItemCount; unlike TicketAdapter, a null entry is passed
        // on to bind, which ignores it.
        if (this.tickets != null && this.tickets.size() > 0) {
            holder.bind(this.tickets.get(position), position);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = this.inflater.inflate(R.layout.m_task_ticket_history_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView multipleText;
        public TextView typeText;
        public TextView moneyText;
        public TextView dateText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.m_task_ticket_history_item_ll);
            multipleText = (TextView) itemView.findViewById(R.id.m_task_ticket_history_raise_multiple_tv);
            typeText = (TextView) itemView.findViewById(R.id.m_task_ticket_history_type_tv);
            moneyText = (TextView) itemView.findViewById(R.id.m_task_ticket_history_money_tv);
            dateText = (TextView) itemView.findViewById(R.id.m_task_ticket_history_date_tv);
        }

        /**
         * position is accepted but not used inside bind.
         */
        public void bind(final TicketBean ticket, final int position) {

            // A null ticket leaves every view in the row untouched.
            if (ticket != null) {
                // history type: 1 used, 2 expired
                if (type == 1) {
                    itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_ticket_history_item_used_bg));
                } else if (type == 2) {
                    itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_ticket_history_item_out_time_bg));
                }

                if (!TextUtils.isEmpty(ticket.multiple)) {
                    multipleText.setText(ticket.multiple);
                }
                if (!TextUtils.isEmpty(ticket.maxMoney)) {
                    moneyText.setText("最高可加薪" + ticket.maxMoney);
                }
                if (!TextUtils.isEmpty(ticket.endTime)) {
                    // Every hyphen becomes a dot before the prefix is added, e.g. "x-y-z" becomes
                    // "x.y.z".
                    dateText.setText("有效期至：" + ticket.endTime.replace("-", "."));
                }

                // The label is hidden with GONE for types other than 2 and 3, so it takes no space
                // in the row.
                if (ticket.ticketType == 2) {
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText("新人专享");
                } else if (ticket.ticketType == 3) {
                    typeText.setVisibility(View.VISIBLE);
                    typeText.setText("定向任务");
                } else {
                    typeText.setVisibility(View.GONE);
                }
            }
        }
    }

}
