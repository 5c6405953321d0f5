/*
 * Binds one category entry: it sets the title and icon, registers trace data with the position
 * counted from 1, and opens the entry's jump on tap. When the holder callback can count items, the
 * row width is first split evenly by that count, so the callback's getItemCount must equal the
 * number of entries laid out side by side.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import app.imageloader.ImageLoaderProvider;
import route.util.JumpHelper;

/**
 * A category entry of the home category row: icon and title; the row is shared out evenly
 * between the entries the callback counts. A tap opens the entry's jump.
 */
public class NewResVHType2 extends DataEngineSimpleHolder<JumpEntity> {

    /**
     * Extends the shared HolderCallback with a count, and only a callback of this type turns on
     * the width split.
     */
    public interface HolderCallback extends app.core.common.adapter.callback.HolderCallback {
        int getItemCount();
    }

    public interface Callback extends HolderCallback {
    }

    private JumpEntity entity;

    @Nullable
    private final ViewGroup parentView;

    public NewResVHType2(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_item_category);
        parentView = parent;
    }

    @Override
    public void onBindViewHolder(@NonNull JumpEntity data, int position) {
        entity = data;
        if (getHolderCallback() instanceof HolderCallback) {
            int count = ((HolderCallback) getHolderCallback()).getItemCount();
            // A holder bound for the first time may not be attached yet, so the parent given to
            // the constructor is used instead.
            Object container = itemView.getParent() != null ? itemView.getParent() : parentView;
            if (count > 0 && container instanceof RecyclerView) {
                RecyclerView parent = (RecyclerView) container;
                // Integer division: a 1080 px RecyclerView with no padding and 5 entries gives
                // each entry 216 px, and any remainder is left empty. A zero width before the
                // first layout leaves the width unchanged.
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                if (width > 0) {
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    lp.width = width / count;
                    itemView.setLayoutParams(lp);
                }
            }
        }
        setText(R.id.jl_category_title, data.title);
        if (!TextUtils.isEmpty(data.image)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) getView(R.id.jl_category_icon), data.image);
        }
        TraceData traceData = new TraceData(1001L, 1009L, position + 1);
        traceData.setJumpTrace(data);
        registerHolderView(traceData);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // entity is null until the first bind, so a click before then only runs the base handling.
        if (entity != null) {
            JumpHelper.jump(getContext(), entity);
        }
    }
}
