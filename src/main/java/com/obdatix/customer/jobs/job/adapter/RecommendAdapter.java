/*
 * Binds a list of WorkEntity into CommonJobVH cards. A tap on a card's sign button is passed to
 * the JobClickListener, and each holder is built with two TraceData from the track position. When
 * an exposure map is set, every bind records the card's view together with a job-type JumpEntity
 * under a string key. That records the card for exposure tracking elsewhere. Binding the same row
 * again replaces the earlier entry for it.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.List;
import java.util.Map;

import ad.callback.JobClickListener;

/**
 * The recommended jobs under a job detail: job cards with a sign button. Each bound card is put
 * into the page's exposure map under position key "fir + sec + (row + 1)".
 */
public class RecommendAdapter extends RecyclerView.Adapter<CommonJobVH> {

    protected final Context context;
    protected final List<WorkEntity> jobs;
    protected final TrackPositionIdEntity trackPosition;
    /**
     * While this is null, binding only renders the cards and records nothing.
     */
    protected Map<String, ViewAndDataEntity> computerMap;
    protected JobClickListener signClickListener;

    public RecommendAdapter(Context context, List<WorkEntity> jobs, TrackPositionIdEntity trackPosition) {
        this.context = context;
        this.jobs = jobs;
        // A null track position is replaced by a default entity, so the code below can read
        // positionFir and positionSec without a null check.
        this.trackPosition = trackPosition == null ? new TrackPositionIdEntity() : trackPosition;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setOnSignClickListener(JobClickListener listener) {
        this.signClickListener = listener;
    }

    @NonNull
    @Override
    public CommonJobVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The lambda reads signClickListener when the button is clicked, not when the holder is
        // created. Holders made before setOnSignClickListener still reach the listener set later.
        return new CommonJobVH(parent, true, (work, holder) -> {
            if (signClickListener != null) {
                signClickListener.onClick(work, holder);
            }
        }, new TraceData(trackPosition.positionFir, trackPosition.positionSec, 0L),
                new TraceData(trackPosition.positionFir, trackPosition.positionSec, 0L), "recommend");
    }

    @Override
    public void onBindViewHolder(@NonNull CommonJobVH holder, int position) {
        WorkEntity entity = jobs.get(position);
        holder.render(entity, position);
        // A null entity is still passed to render but is kept out of the map.
        if (computerMap != null && entity != null) {
            JumpEntity jumpEntity = new JumpEntity();
            // The JumpEntity carries the job's id with businessType 1, and it is stored with the
            // view for the exposure entry.
            jumpEntity.businessType = 1;
            jumpEntity.businessId = entity.getPartJobId();
            // The key joins the two position ids and the row number counted from 1 as text: fir 5,
            // sec 7 and row index 2 give "5" + "7" + "3", which is "573".
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (position + 1);
            computerMap.put(key, new ViewAndDataEntity(trackPosition, position + 1, holder.itemView, jumpEntity));
        }
    }

    @Override
    public int getItemCount() {
        // A null job list counts as empty.
        return jobs == null ? 0 : jobs.size();
    }
}
