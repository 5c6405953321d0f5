/*
 * Shows one featured job entry wrapped in a FeatureJobsEntity: title, subtitle and picture from
 * its JumpEntity. The constructor sets the card's click listener once. Each bind only swaps which
 * entity a tap opens through JumpHelper. A TraceData is registered on each bind that has an
 * entity.
 */
package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrarel.customer.featured.R;
import com.galrarel.customer.featured.entity.FeatureJobsEntity;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;

import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * A featured job entry: picture, title and subtitle; a tap opens its jump. Traced as position
 * (1601, 1001, index + 1).
 */
public class FeatureJobViewHolder extends DataEngineSimpleHolder<FeatureJobsEntity> {

    /**
     * Overwritten on every bind, even with null. A tap on a row whose entry has no jump therefore
     * does nothing.
     */
    private JumpEntity entity;

    public FeatureJobViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_featured_job_item);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureJobsEntity data, int position) {
        entity = data.getJumpEntity();
        // Returns before any view is touched. A reused row keeps its previous texts and picture,
        // and no trace is registered.
        if (entity == null) {
            return;
        }
        setText(R.id.jl_fj_title, entity.title);
        setText(R.id.jl_fj_sub, entity.subTitle);
        // With no image, the picture left by the row's previous entry stays.
        if (!TextUtils.isEmpty(entity.image)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) getView(R.id.jl_fj_image), entity.image);
        }
        // The position comes from the entity's own index, not the adapter position, plus one. An
        // entry with index 0 is traced as 1.
        TraceData traceData = new TraceData(1601L, 1001L, data.getIndex() + 1);
        traceData.setJumpTrace(entity);
        registerHolderView(traceData);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        if (entity != null) {
            JumpHelper.jump(getContext(), entity);
        }
    }
}
