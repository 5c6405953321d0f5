/*
 * Binds a ResourceBean as a picture row. The image is loaded when present, and the jump fields are
 * copied into a new JumpEntity. A TraceData is registered with the holder base so the row's
 * exposure is tracked under module 1085 and positionSec. The click reports through onViewClick and
 * then performs the jump.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ResourceBean;

import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * A promotion picture row in a tag list (the newcomer-welfare resource); a tap opens its jump.
 */
public class NewerItemVH extends DataEngineSimpleHolder<ResourceBean> {

    /**
     * Second-level track position. DailyBagItemVH sets it to 1005 in its constructor, so the same
     * row layout is tracked separately for each kind.
     */
    protected long positionSec = 1004L;

    public NewerItemVH(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_item_image_row);
    }

    @Override
    public void onBindViewHolder(@NonNull final ResourceBean data, int position) {
        if (!TextUtils.isEmpty(data.getImage())) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) getView(R.id.jl_image_row), data.getImage());
        }
        final JumpEntity jump = new JumpEntity();
        jump.jumpKey = data.getJumpKey();
        jump.param = data.getParam();
        jump.title = data.getTitle();
        // Position is reported 1-based, so the first row of the list goes out as 1.
        TraceData traceData = new TraceData(1085L, positionSec, position + 1);
        traceData.setJumpTrace(jump);
        registerHolderView(traceData);
        // The listener is replaced on every bind, so a recycled row jumps with the data it was
        // last bound to.
        itemView.setOnClickListener(v -> {
            onViewClick(itemView.getId());
            JumpHelper.jump(v.getContext(), jump);
        });
    }
}
