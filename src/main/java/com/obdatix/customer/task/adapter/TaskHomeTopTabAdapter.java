/*
 * Shows a row of tab shortcuts, each with an icon and title from a JumpEntity, sized so five fit
 * across the screen after the side margins. Tapping a tab jumps to its target and records a click
 * event. Attaching a row to the window records an exposure. Both events use the shared
 * trackPosition plus the entity and 1-based position that the holder stored during its last bind.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.R;

import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.util.TrackHelper;
import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

public class TaskHomeTopTabAdapter extends RecyclerViewBaseAdapter<TaskHomeTopTabAdapter.TopTabViewHolder, JumpEntity> {
    public int itemWidth;
    public TrackPositionIdEntity trackPosition;

    public TaskHomeTopTabAdapter(Context context, @NonNull TrackPositionIdEntity trackPositionIdEntity) {
        int itemMargins = (int) context.getResources().getDimension(R.dimen.dimen_16dp);
        // Integer division: a 1080 px screen with a 48 px margin gives (1080 - 96) / 5 = 196 px
        // per tab.
        this.itemWidth = (DensityUtil.getScreenWidth(context) - itemMargins * 2) / 5;
        this.trackPosition = trackPositionIdEntity;
    }

    @Override
    public int getItemCount() {
        return ListUtil.isNotEmpty(a) ? a.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TopTabViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Overrides the layout file's width on every bind. A holder whose layout params are still
        // null keeps its inflated width.
        RecyclerView.LayoutParams holderLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (holderLayoutParams != null) {
            holderLayoutParams.width = this.itemWidth;
            holder.itemView.setLayoutParams(holderLayoutParams);
        }

        // A position past the end or a null entity skips bind, so the holder keeps the entity,
        // position and views from its previous bind.
        if (ListUtil.isNotEmpty(a) && a.size() > position) {
            JumpEntity entity = a.get(position);
            if (entity != null) {
                // Passing position + 1 makes the tracking positions start at 1.
                holder.bind(entity, position + 1);
            }
        }
    }

    @NonNull
    @Override
    public TopTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_task_home_item_top_tab, parent, false);
        return new TopTabViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(TopTabViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // Fires on every attach, so scrolling a tab out and back in reports it again. For a
            // holder that was never bound, entity is null and position is 0.
            holder.reportExposure();
        }
    }

    public class TopTabViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public JumpEntity entity;
        public int position;

        public TopTabViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.m_task_home_top_tab_icon_iv);
            nameView = itemView.findViewById(R.id.m_task_home_top_tab_name_tv);
        }

        public void bind(JumpEntity entity, int position) {
            this.entity = entity;
            this.position = position;
            if (entity != null) {
                // The image and title are only set when present, so a recycled holder keeps the
                // previous tab's icon or name when the new entity lacks one.
                if (StringUtil2.isNotNull(entity.image)) {
                    ImageLoaderProvider.getLoader().displayImage(iconView, entity.image);
                }
                if (StringUtil2.isNotNull(entity.title)) {
                    nameView.setText(entity.title);
                }
                // The click listener is only replaced when a non-null entity is bound, and it
                // captures that entity and position.
                itemView.setOnClickListener(v -> {
                    JumpHelper.jump(v.getContext(), entity);

                    if (trackPosition != null) {
                        TrackHelper.statisticNewEventActionC(trackPosition, position, entity);
                    }
                });
            }
        }

        public void reportExposure() {
            TrackHelper.statisticNewEventActionP(trackPosition, position, entity);
        }
    }
}
