/*
 * Shows a vertical list of raise tickets inside a vlayout DelegateAdapter, one row per TicketBean.
 * onCreateViewHolder inflates a row and keeps the inflater. onBindViewHolder passes each non-null
 * bean to TicketViewHolder.bind, which styles the row by ticketType, fills its texts and reports
 * clicks and each bind to the optional ContentListener. The listener field is read when a row is
 * bound or clicked, so setting it after construction still takes effect for later binds and
 * clicks.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TicketBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.util.ListUtil;

import java.util.List;

public class TicketAdapter extends DelegateAdapter.Adapter<TicketAdapter.TicketViewHolder> {

    /**
     * Holds the caller's list by reference; count and bind both read it, so the owner must notify
     * the adapter after changing it.
     */
    public List<TicketBean> tickets;
    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    public LayoutInflater inflater;
    /**
     * Used by bind to resolve drawables and colors; separate from the context the inflater was
     * built from.
     */
    public Context context;
    public ContentListener contentListener;

    public TicketAdapter(Context context, List<TicketBean> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a fresh LinearLayoutHelper on each call, so rows stack one per line.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Counts zero whenever ListUtil.isEmpty reports the list empty, so a null list renders no
        // rows instead of throwing.
        return ListUtil.isEmpty(this.tickets) ? 0 : this.tickets.size();
    }


    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        // The same emptiness guard as getItemCount, so bind never indexes into a list the count
        // treated as empty.
        if (!ListUtil.isEmpty(this.tickets)) {
            TicketBean ticketBean = tickets.get(position);
            // A null entry is skipped, and the recycled holder's views are left as they were.
            if (ticketBean != null) {
                holder.bind(ticketBean, position);
            }
        }
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.m_task_ticket_item, parent, false);
        return new TicketViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an item's id changes whenever rows are inserted
        // or removed above it.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed value, so every row of this adapter shares one view type and one recycle pool.
        return 2;
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * Callback for row taps and for every time a row is bound to a ticket.
     */
    public interface ContentListener {
        void onContentClick(TicketBean ticketBean, int position);

        void onContentShow(TicketBean ticketBean, int position);
    }

    /**
     * Inner (non-static) class, so bind can read the adapter's context and contentListener.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {

        public TextView multipleText;
        public ImageView typeIcon;
        public TextView multipleTipsText;
        public TextView moneyText;
        public TextView dateText;
        public TextView statusText;
        public LinearLayout itemLayout;

        public TicketViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.m_task_raise_ticket_item_ll);
            multipleText = (TextView) itemView.findViewById(R.id.m_task_raise_ticket_multiple_tv);
            multipleTipsText = (TextView) itemView.findViewById(R.id.m_task_raise_ticket_multiple_tips_tv);
            typeIcon = (ImageView) itemView.findViewById(R.id.m_task_raise_ticket_type_iv);
            moneyText = (TextView) itemView.findViewById(R.id.m_task_raise_ticket_money_tv);
            dateText = (TextView) itemView.findViewById(R.id.m_task_raise_ticket_date_tv);
            statusText = (TextView) itemView.findViewById(R.id.m_task_raise_ticket_status_tv);
        }

        /**
         * Every ticketType branch sets the row background, both multiple text colors, the icon
         * visibility and the status background and text, so a recycled row is fully restyled; for
         * example, type 4 with available false gets the tomorrow status background and label,
         * while type 2 gets the new-comer background and icon.
         */
        public void bind(final TicketBean ticket, final int position) {
            // ticket types: 2 new comer, 3 exclusive task, 4 may only be usable from tomorrow
            if (ticket.ticketType == 2) {
                itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_ticket_item_new_comer_usable_bg));
                multipleText.setTextColor(ContextCompat.getColor(context, R.color.c_6c441c));
                multipleTipsText.setTextColor(ContextCompat.getColor(context, R.color.c_6c441c));
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_usable_type_new_comer_icon));
                statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_new_comer_usable_status_bg));
                statusText.setText("去使用");
            } else if (ticket.ticketType == 3) {
                itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_ticket_item_normal_usable_bg));
                multipleText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                multipleTipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                typeIcon.setVisibility(View.VISIBLE);
                typeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_usable_type_exclusive_icon));
                statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_exclusive_usable_status_bg));
                statusText.setText("去使用");
            } else if (ticket.ticketType == 4) {
                itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_ticket_item_normal_usable_bg));
                multipleText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                multipleTipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                typeIcon.setVisibility(View.GONE);
                // Only type 4 looks at available; the other types always show the usable status.
                if (ticket.available){
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_exclusive_usable_status_bg));
                    statusText.setText("去使用");
                }else{
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_tomorrow_usable_status_bg));
                    statusText.setText("明日可用");
                }
            } else {
                itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_ticket_item_normal_usable_bg));
                multipleText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                multipleTipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                typeIcon.setVisibility(View.GONE);
                statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_raise_ticket_exclusive_usable_status_bg));
                statusText.setText("去使用");
            }

            // Empty text fields are cleared, so a recycled row does not keep the previous ticket's
            // text in that field.
            if (!TextUtils.isEmpty(ticket.multiple)) {
                multipleText.setText(ticket.multiple);
            } else {
                multipleText.setText("");
            }
            if (!TextUtils.isEmpty(ticket.maxMoney)) {
                moneyText.setText("最高可加薪" + ticket.maxMoney);
            } else {
                moneyText.setText("");
            }
            if (!TextUtils.isEmpty(ticket.endTime)) {
                // Each hyphen in endTime becomes a dot, so "x-y-z" is shown as "x.y.z" after the
                // prefix.
                dateText.setText("有效期至：" + ticket.endTime.replace("-", "."));
            } else {
                dateText.setText("");
            }

            // Replaced on every bind, so the lambda holds the ticket and position from the latest
            // binding of this holder.
            itemView.setOnClickListener(v -> {
                if (contentListener != null) {
                    contentListener.onContentClick(ticket, position);
                }

            });


            // Fires on every bind, including rebinds after scrolling or a data change, so the
            // listener may get several calls for the same ticket.
            if (contentListener != null) {
                contentListener.onContentShow(ticket, position);
            }
        }
    }
}
