/*
 * Binds a WorkEntity into a top-strip job card. Both the whole card and its apply button are
 * routed to onViewClick, which branches on the view id. The button passes the job and its position
 * to a FeatureType3TopJobListItemViewHolderCallBack, if one is registered. Any other tap opens the
 * job detail screen by partJobId.
 */
package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrarel.customer.featured.R;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;

import app.router.ArouterNavigator;
import qts.common.adapter.holder.callback.HolderCallBack;

/**
 * A job of the top strip of the featured page: title, salary and an apply button that hands the
 * job to the callback; the card opens the job detail.
 */
public class FeatureType3TopJobListItemViewHolder extends DataEngineSimpleHolder<WorkEntity> {

    /**
     * The callback that a container registers on the adapter. onViewClick casts the holder
     * callback to this type.
     */
    public interface FeatureType3TopJobListItemViewHolderCallBack extends HolderCallBack {
        void applyClick(WorkEntity workEntity, int position);
    }

    /**
     * job and position are kept from the last bind so that clicks act on the row as it is now
     * shown.
     */
    private WorkEntity job;
    private int position;

    public FeatureType3TopJobListItemViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_featured_top_job_item);
        itemView.setOnClickListener(this);
        // This registers the apply button for onViewClick, which tells it apart from a card tap by
        // its id.
        setOnClick(R.id.jl_ftj_button);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkEntity data, int position) {
        this.job = data;
        this.position = position;
        setText(R.id.jl_ftj_title, data.getTitle());
        setText(R.id.jl_ftj_salary, data.getSalary());
        TextView button = getView(R.id.jl_ftj_button);
        // A job already flagged client_local_jobSigned gets a disabled button and the signed
        // label, so it cannot be applied for twice.
        button.setEnabled(!data.client_local_jobSigned);
        button.setText(data.client_local_jobSigned ? R.string.jl_signed : R.string.jl_sign_now);
        // The position is 1-based: the first card is traced as 1.
        TraceData traceData = new TraceData(1601L, 1002L, position + 1);
        traceData.setTraceData(data);
        registerHolderView(traceData);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (job == null) {
            return;
        }
        if (viewId == R.id.jl_ftj_button) {
            // A missing callback, or one of another type, makes the button tap do nothing.
            if (getHolderCallback() instanceof FeatureType3TopJobListItemViewHolderCallBack) {
                ((FeatureType3TopJobListItemViewHolderCallBack) getHolderCallback()).applyClick(job, position);
            }
        } else {
            // Any tap other than the button, which in practice means the card itself, opens the
            // job detail route with this job's partJobId.
            ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", job.getPartJobId()).navigation(getContext());
        }
    }
}
