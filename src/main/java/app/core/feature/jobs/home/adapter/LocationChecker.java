/*
 * Fills each category item with the entry's title and, when the entry has one, its image URL. A
 * tap records a click statistic with the fixed track position and the 1-based slot, and then opens
 * the entry's jump. The list is held by reference, so after changing it the caller must call a
 * RecyclerView notify method for the row to update.
 */
package app.core.feature.jobs.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import java.util.List;

import app.imageloader.ImageLoaderProvider;
import app.util.TrackHelper;
import route.util.JumpHelper;

/**
 * The horizontal row of category entries on the home page (the caller's list, read live): icon
 * and title, a tap opens the entry's jump.
 */
public class LocationChecker extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These fixed position ids are sent with every click statistic of this row.
     */
    public static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1009L);

    private final List<JumpEntity> entries;

    public LocationChecker(List<JumpEntity> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty row.
        return entries == null ? 0 : entries.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_item_category, parent, false);
        // A plain anonymous holder is enough, because the views are looked up again on each bind.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final JumpEntity entry = entries.get(position);
        // Slots count from 1, so the first entry is slot 1.
        final int slot = position + 1;
        ((TextView) holder.itemView.findViewById(R.id.jl_category_title)).setText(entry.title);
        // Without an image URL no load is started.
        if (!TextUtils.isEmpty(entry.image)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) holder.itemView.findViewById(R.id.jl_category_icon), entry.image);
        }
        holder.itemView.setOnClickListener(v -> {
            // The statistic is recorded before the jump opens another screen.
            TrackHelper.statisticNewEventActionC(trackPosition, slot, entry);
            JumpHelper.jump(v.getContext(), entry);
        });
    }
}
