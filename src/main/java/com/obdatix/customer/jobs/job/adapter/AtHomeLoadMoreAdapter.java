/*
 * Shows the footer of the home job list as one row whose text depends on one flag. While the flag
 * is false, the text says more items are loading. Once setEnd(true) is called, it says there is
 * nothing more. The same inflated layout is used in both cases; only the text resource changes on
 * each bind.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.customer.jobs.R;

/**
 * Footer row of the home job list: "loading" while more pages may come, "no more" at the end.
 */
public class AtHomeLoadMoreAdapter extends RecyclerViewBaseDelegateAdapter<Object> {

    public static final int VIEW_TYPE_LOAD_MORE = 42;

    private boolean end;

    public void setEnd(boolean end) {
        this.end = end;
        // Notifying the change makes the row bind again, so the new text appears without the
        // caller refreshing the list.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        // The footer always counts as one row; the end flag changes its text but never removes the
        // row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_item_load_more, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView text = holder.itemView.findViewById(R.id.jl_load_more_text);
        // The text is set from a string resource on every bind, so a recycled footer never keeps
        // the old text.
        text.setText(end ? R.string.jl_load_more_end : R.string.jl_load_more_loading);
    }
}
