/*
 * Binds a JumpEntity directly as a featured entry card with title, subtitle and picture. The click
 * listener set in the constructor opens the last bound entity through JumpHelper.
 * FeatureType6ItemViewHolder extends this class and reads the entity field for its apply button.
 */
package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrarel.customer.featured.R;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;

import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * An entry of featured pages type 3 and 4: picture, title and subtitle; a tap opens its jump.
 */
public class FeatureType3ItemViewHolder extends DataEngineSimpleHolder<JumpEntity> {

    /**
     * Protected so that subclasses can hand the bound entry to their own callbacks.
     */
    protected JumpEntity entity;

    public FeatureType3ItemViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_featured_job_item);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(@NonNull JumpEntity data, int position) {
        entity = data;
        setText(R.id.jl_fj_title, data.title);
        setText(R.id.jl_fj_sub, data.subTitle);
        // An empty image leaves whatever picture the reused view already showed.
        if (!TextUtils.isEmpty(data.image)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) getView(R.id.jl_fj_image), data.image);
        }
        // This uses the adapter position plus one, unlike the holders that trace by the entity's
        // index. The first row is traced as 1.
        TraceData traceData = new TraceData(1601L, 1001L, position + 1);
        traceData.setJumpTrace(data);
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
