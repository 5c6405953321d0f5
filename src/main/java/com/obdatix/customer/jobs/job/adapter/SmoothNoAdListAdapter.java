/*
 * Feeds a RecyclerView from its own copy of WorkEntity rows, picking a job card or a resource row
 * from each entity's objectType. updateData replaces the copy and redraws everything, while
 * addData appends and announces only the new range. Binding reads rows through toDataPosition,
 * which maps positions one to one here and can be overridden by a subclass. Each bind ends by
 * writing the row's view, jump, position ids and 1-based rank into the exposure map given to
 * setComputerMap. No exposure is recorded until that map is set.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.callback.JobClickListener;
import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * A plain job list: job cards, plus resource rows (WorkEntity objectType 2) that open their jump.
 * Each bound row is put into the page's exposure map under its view tag, so the page can report
 * it when it scrolls into view.
 */
public class SmoothNoAdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_JOB = 2;
    public static final int TYPE_RESOURCE = 3;

    protected final Activity activity;
    /**
     * The lists passed in are copied into this one, so later changes to those lists are not seen
     * until updateData or addData runs.
     */
    protected final List<WorkEntity> dataList = new ArrayList<>();
    protected TrackPositionIdEntity positionIdEntity;
    /**
     * Exposure entries keyed by row tag, shared with the page; while it is null, no row is
     * registered.
     */
    protected Map<String, ViewAndDataEntity> computerMap;
    /**
     * signClickListener and signOpen go to each job holder when it is created, so holders that
     * already exist keep the values they got.
     */
    protected JobClickListener signClickListener;
    protected boolean signOpen;

    public SmoothNoAdListAdapter(Activity activity, List<WorkEntity> data, TrackPositionIdEntity positionIdEntity) {
        this.activity = activity;
        this.positionIdEntity = positionIdEntity;
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    public void updateData(List<WorkEntity> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<WorkEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The count before the append is the first new position: with 10 rows and 5 added,
        // positions 10 to 14 are announced as inserted.
        int start = getItemCount();
        dataList.addAll(data);
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    /**
     * Index in dataList of the row at an adapter position.
     */
    protected int toDataPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // objectType 2 gives TYPE_RESOURCE, and any other value gives a job card.
        return dataList.get(toDataPosition(position)).getObjectType() == 2 ? TYPE_RESOURCE : TYPE_JOB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_RESOURCE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_item_resource_row, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass holds the resource row.
            return new RecyclerView.ViewHolder(v) {
            };
        }
        // Without a position entity, both trace ids fall back to 0.
        long fir = positionIdEntity == null ? 0L : positionIdEntity.positionFir;
        long sec = positionIdEntity == null ? 0L : positionIdEntity.positionSec;
        return new CommonJobVH(parent, signOpen, signClickListener, new TraceData(fir, sec, 0L), new TraceData(fir, 1003L, 0L), "common");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int dataPosition = toDataPosition(position);
        WorkEntity entity = dataList.get(dataPosition);
        JumpEntity jump;
        if (holder instanceof CommonJobVH) {
            ((CommonJobVH) holder).render(entity, dataPosition);
            // Job rows get a fresh jump built from the job id and strategy id, so each bind
            // registers its own exposure data.
            jump = new JumpEntity();
            jump.businessId = entity.getPartJobId();
            jump.algorithmStrategyId = entity.algorithmStrategyId;
        } else {
            // A resource row may have no location; bindResource then blanks the row and
            // registerExposure skips it.
            jump = entity.getResourceLocation();
            bindResource(holder.itemView, jump);
        }
        registerExposure(holder.itemView, jump, dataPosition);
    }

    private void bindResource(View itemView, final JumpEntity jump) {
        TextView title = itemView.findViewById(R.id.jl_resource_title);
        ImageView image = itemView.findViewById(R.id.jl_resource_image);
        // With a null jump, the title is cleared and the click is removed, so a recycled row does
        // not keep the previous row's action.
        if (jump == null) {
            title.setText("");
            itemView.setOnClickListener(null);
            return;
        }
        title.setText(jump.title);
        // The image is loaded only when a URL is present.
        if (!TextUtils.isEmpty(jump.image)) {
            ImageLoaderProvider.getLoader().displayImage(image, jump.image);
        }
        itemView.setOnClickListener(v -> JumpHelper.jump(v.getContext(), jump));
    }

    private void registerExposure(View itemView, JumpEntity jump, int dataPosition) {
        if (computerMap == null || jump == null) {
            return;
        }
        // The key depends on the data position, so rebinding a position reuses its entry and
        // points it at the view now showing it; position 0 gives key row0 and rank 1.
        String key = "row" + dataPosition;
        itemView.setTag(key);
        ViewAndDataEntity entity = computerMap.get(key);
        if (entity == null) {
            entity = new ViewAndDataEntity();
            computerMap.put(key, entity);
        }
        entity.view = itemView;
        entity.jumpEntity = jump;
        entity.mPositionIdEntity = positionIdEntity;
        entity.mPositionThi = dataPosition + 1;
    }
}
