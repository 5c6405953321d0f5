package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A list holder that does its own exposure reporting: it registers no trace, so each time it
 * comes on screen callbackExposure is called for it.
 */
public abstract class DataEngineCallbackHolder<T> extends DataEngineSimpleHolder<T> {

    /**
     * Only passes through; exposure goes to callbackExposure when there is no trace or its
     * positionFir is not above zero.
     */
    public DataEngineCallbackHolder(@NonNull Context context, @Nullable ViewGroup parent, @LayoutRes int layoutId) {
        super(context, parent, layoutId);
    }

    public DataEngineCallbackHolder(@NonNull View itemView) {
        super(itemView);
    }
}
