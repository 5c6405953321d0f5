/*
 * Supplies one header row with two tappable texts, a rule link and an exchange-code link. Each tap
 * is forwarded to the matching RuleClickListener method. The listener is read at click time, so it
 * can be set after binding, and a tap with no listener set does nothing. The row uses fixed view
 * type 1.
 */
package com.obdatix.customer.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.customer.task.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class TicketRuleAdapter extends DelegateAdapter.Adapter<TicketRuleAdapter.RuleViewHolder> {

    public LayoutInflater inflater;
    public RuleClickListener listener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new SingleLayoutHelper on each call, fitting the single row this adapter reports.
        return new SingleLayoutHelper();
    }

    public void setOnClickRuleListener(RuleClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RuleViewHolder holder, int position) {
        // Both listeners are reattached on each bind; they close over the adapter's field rather
        // than a copy, so replacing the listener later takes effect without a rebind.
        holder.ruleText.setOnClickListener(v -> {
            if (listener != null) listener.onClickRule();
        });
        holder.exchangeCodeText.setOnClickListener(v -> {
            if (listener != null) listener.onExchangeCodeClick();
        });

    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = this.inflater.inflate(R.layout.task_item_ticket_rule, parent, false);
        return new RuleViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Always one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Receives taps on the rule text and on the exchange-code text, one method for each.
     */
    public interface RuleClickListener {

        void onClickRule();

        void onExchangeCodeClick();
    }

    public class RuleViewHolder extends RecyclerView.ViewHolder {

        public TextView ruleText;
        public TextView exchangeCodeText;

        public RuleViewHolder(View itemView) {
            super(itemView);
            ruleText = (TextView) itemView.findViewById(R.id.tv_ticket_rule);
            exchangeCodeText = (TextView) itemView.findViewById(R.id.m_task_raise_ticket_exchange_code_tv);
        }
    }
}
