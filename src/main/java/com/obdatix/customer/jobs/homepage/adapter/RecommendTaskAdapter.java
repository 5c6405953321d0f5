/*
 * Binds recommended jobs from the base adapter's dataList into rows inflated from one layout.
 * While a track position is set, it reports an exposure when a row is attached to the window and a
 * click when a row is tapped. Both traces count rows from two, so the row at index 0 is reported
 * as 2. A click is traced first and then passed to the base adapter's item click callback, if one
 * is set.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.viewholder.RecommendTaskVH;

import app.util.TrackHelper;

/**
 * Rows of the recommended-job popup; exposures and clicks are traced under the popup's position.
 */
public class RecommendTaskAdapter extends RecyclerViewBaseAdapter<RecommendTaskVH, WorkEntity> {

    /**
     * Null means neither exposures nor clicks are traced; items still render and clicks still
     * reach the callback.
     */
    private TrackPositionIdEntity trackPositionIdEntity;

    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public RecommendTaskVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_item_recommend_task, parent, false);
        return new RecommendTaskVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendTaskVH holder, int position) {
        super.onBindViewHolder(holder, position);
        final WorkEntity entity = dataList.get(position);
        // The holder gets the row index along with the entity.
        holder.render(entity, position);
        // The listener keeps the entity and index from the time of binding, so a click is reported
        // with those values until the row is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (trackPositionIdEntity != null) {
                // The click is traced with the index plus two: the row at index 2 is reported as
                // 4.
                TrackHelper.statisticPartimeJobNewEventActionC(trackPositionIdEntity, position + 2, entity.getPartJobId());
            }
            if (getOnItemClick() != null) {
                getOnItemClick().onClick(entity, position);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecommendTaskVH holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition() can return -1 while the adapter is being updated. The range check
        // skips the trace in that case and whenever the index is past the end of dataList.
        int position = holder.getAdapterPosition();
        if (trackPositionIdEntity != null && position >= 0 && position < dataList.size()) {
            TrackHelper.statisticPartimeJobNewEventActionP(trackPositionIdEntity, position + 2, dataList.get(position).getPartJobId());
        }
    }
}
