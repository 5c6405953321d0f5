/*
 * Supplies a single footer row whose text, when tapped, routes to the ticket history screen
 * through AppRouter. The layout helper is passed in by the caller and is returned unchanged from
 * onCreateLayoutHelper, so the caller controls how this one row is laid out. The row has its own
 * fixed view type, 3.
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
import app.shared.common.route.AppRouter;

public class TicketBottomAdapter extends DelegateAdapter.Adapter<TicketBottomAdapter.BottomViewHolder> {

    public LayoutInflater inflater;
    /**
     * Given by the caller and returned from each onCreateLayoutHelper call, so the same instance
     * is reused rather than rebuilt.
     */
    public SingleLayoutHelper layoutHelper;

    public TicketBottomAdapter(SingleLayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }


    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        // Sets the listener again on each bind; the route starts from the clicked view's own
        // context.
        holder.bottomText.setOnClickListener(v -> {
            AppRouter.Task.routerToTicketHistory(v.getContext());
        });
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.task_item_ticket_bottom, parent, false);
        return new BottomViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whether or not any tickets exist.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public TextView bottomText;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomText = (TextView) itemView.findViewById(R.id.tv_ticket_bottom);
        }
    }
}
