/*
 * Lays out the "perfect job" entries from dataSet in a two-column grid, with a title, a subtitle
 * and an optional image in each cell. It reports an exposure when a cell is attached to the window
 * and a click when a cell is tapped. Both go through one static track position and use the cell's
 * position counted from 1. The click is traced first and then passed to the ClickListener, if one
 * is set.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.obdatix.common.adapter.RecyclerViewBaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

import org.jetbrains.annotations.NotNull;

import app.imageloader.ImageLoaderProvider;
import app.util.TrackHelper;

/**
 * Two-column grid of "perfect job" entries; a tap hands the entry to the click listener, which
 * opens its sign popup.
 */
public class AtHomePerfectAdapter extends RecyclerViewBaseDelegateAdapter<JumpEntity> {

    public interface ClickListener {
        void onClick(int position, @NotNull JumpEntity entity);
    }

    /**
     * One static instance is shared by every instance of this adapter and can also be read from
     * outside the class.
     */
    public static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1012L);

    private ClickListener mClickListener;

    public void setMClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public ClickListener getMClickListener() {
        return mClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper helper = new GridLayoutHelper(2);
        // Without auto-expand, a lone item in the last row keeps a single column width instead of
        // stretching across the row.
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return AtHomeJobFragment.perfectViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_res, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final JumpEntity entity = dataSet.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(entity.title);
        ((TextView) holder.itemView.findViewById(R.id.content)).setText(entity.subTitle);
        // With a null image the ImageView is left as it was, so a recycled cell can still show an
        // earlier image.
        if (entity.image != null) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) holder.itemView.findViewById(R.id.image), entity.image);
        }
        holder.itemView.setOnClickListener(v -> {
            // The click reports position + 1, so the first cell is traced as 1. The position is
            // the one captured at bind time.
            TrackHelper.statisticNewEventActionC(trackPosition, position + 1, entity);
            if (mClickListener != null) {
                mClickListener.onClick(position, entity);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // The check skips the exposure when the adapter position is -1 or past the end of dataSet.
        if (position >= 0 && position < dataSet.size()) {
            TrackHelper.statisticNewEventActionP(trackPosition, position + 1, dataSet.get(position));
        }
    }
}
