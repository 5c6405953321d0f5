/*
 * Renders each entry of dataSet, which is itself a list of WorkEntity jobs, as one block holding a
 * vertical nested RecyclerView of at most four jobs. Each outer holder owns an
 * AtHomeFirstItemBigDataAdapter, and on every bind it passes that adapter the click listener and
 * the trimmed job list. Clicks reach the OnTodayClickListener set on this outer adapter, which the
 * inner adapter receives at bind time.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class AtHomeTodayBigDataAdapter extends RecyclerViewBaseDelegateAdapter<List<WorkEntity>> {
    /**
     * Read again on every bind, so a listener set after holders exist still reaches them on their
     * next bind.
     */
    public OnTodayClickListener onTodayClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper linearLayoutHelper = new SingleLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return AtHomeJobFragment.todayViewType;
    }

    @Override
    public AtHomeFirstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_at_home_first, parent, false);
        return new AtHomeFirstViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One block per inner job list in dataSet.
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AtHomeFirstViewHolder){
            ((AtHomeFirstViewHolder)holder).render(dataSet.get(position));
        }
    }

    public class AtHomeFirstViewHolder extends RecyclerView.ViewHolder{
        /**
         * A buffer reused by this holder, cleared and refilled on each non-null bind.
         */
        public List<WorkEntity> items = new ArrayList<>();
        public RecyclerView recyclerView;
        public AtHomeFirstItemBigDataAdapter itemAdapter;
        public AtHomeFirstViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Nested scrolling is turned off so the inner list moves with the outer page instead
            // of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            itemAdapter = new AtHomeFirstItemBigDataAdapter(itemView.getContext());
            recyclerView.setAdapter(itemAdapter);
        }

        public void render(List<WorkEntity> datas){
            itemAdapter.setOnTodayClickListener(onTodayClickListener);
            // A null list leaves the jobs shown earlier in place.
            if (datas != null){
                items.clear();
                // at most the first 4 items are shown
                if (datas.size() > 4){
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == 4) {
                            break;
                        }
                        items.add(datas.get(i));
                    }
                } else {
                    items.addAll(datas);
                }

                itemAdapter.updateDataSet(items);
            }
        }
    }

    public void setOnTodayClickListener(OnTodayClickListener onTodayClickListener) {
        this.onTodayClickListener = onTodayClickListener;
    }

    public OnTodayClickListener getOnTodayClickListener() {
        return onTodayClickListener;
    }

    /**
     * Two callbacks, each given the job and the inner holder the click came from.
     */
    public interface OnTodayClickListener{
        void onClick(WorkEntity job, AtHomeFirstItemBigDataAdapter.AtHomeFirstItemVH viewHolder);
        void onBtClick(WorkEntity job, AtHomeFirstItemBigDataAdapter.AtHomeFirstItemVH viewHolder);
    }
}
