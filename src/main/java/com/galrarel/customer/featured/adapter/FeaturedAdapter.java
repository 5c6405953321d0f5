/*
 * Adapts a list of JumpEntity cards for a RecyclerView. Each bound card shows a title, subtitle
 * and image, and forwards taps with its position and entity. When an exposure map has been set,
 * each card also records itself in that map. The list belongs to the caller and is read on every
 * count and bind, so changes to it appear after a notify. Each map entry is keyed by position and
 * holds the view, the entity, the tracking position and a 1-based index.
 */
package com.galrarel.customer.featured.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.featured.R;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;
import java.util.Map;

import app.imageloader.ImageLoaderProvider;

/**
 * The featured page's cards (the page's own list, read live). Each bound card is put into the
 * page's exposure map under its view tag; a tap goes to the item click listener.
 */
public class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int i, JumpEntity entity);
    }

    private final List<JumpEntity> jobs;
    private final TrackPositionIdEntity trackPosition;
    private Map<String, ViewAndDataEntity> computerMap;
    private OnItemClickListener itemClickListener;

    public FeaturedAdapter(List<JumpEntity> jobs, TrackPositionIdEntity trackPosition) {
        this.jobs = jobs;
        this.trackPosition = trackPosition;
    }

    public Map<String, ViewAndDataEntity> getComputerMap() {
        return computerMap;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_featured_job_item, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final JumpEntity entity = jobs.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.jl_fj_title)).setText(entity.title);
        ((TextView) itemView.findViewById(R.id.jl_fj_sub)).setText(entity.subTitle);
        // An empty image address skips the loader call.
        if (!TextUtils.isEmpty(entity.image)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) itemView.findViewById(R.id.jl_fj_image), entity.image);
        }
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position passed is the one captured at bind time.
                itemClickListener.onItemClick(position, entity);
            }
        });
        if (computerMap != null) {
            // Keyed by position, so a recycled view that binds position 3 gets the tag featured3
            // and updates that entry instead of adding a new one.
            String key = "featured" + position;
            itemView.setTag(key);
            ViewAndDataEntity data = computerMap.get(key);
            // An entry is created only the first time a position binds; later binds overwrite its
            // fields.
            if (data == null) {
                data = new ViewAndDataEntity();
                computerMap.put(key, data);
            }
            data.view = itemView;
            data.jumpEntity = entity;
            data.mPositionIdEntity = trackPosition;
            // One-based: position 0 is recorded as 1.
            data.mPositionThi = position + 1;
        }
    }
}
