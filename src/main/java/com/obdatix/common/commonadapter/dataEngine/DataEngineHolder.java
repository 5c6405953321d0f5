package com.obdatix.common.commonadapter.dataEngine;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdatix.common.commonadapter.base.ItemViewHolder;

/**
 * A list holder that reports exposures: {@link #onPrepareData()} runs before each exposure pass on
 * attach, {@link #onScrollConsume()} when the list scrolled.
 */
public abstract class DataEngineHolder<T> extends ItemViewHolder<T> {

    public DataEngineHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Empty by default; subclasses fill data here.
     */
    public void onPrepareData() {
    }

    /**
     * DataEngineSimpleHolder uses this to check exposure again.
     */
    public void onScrollConsume() {
    }
}
