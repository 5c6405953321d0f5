package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.customer.jobs.R;

/**
 * The notice row above the catch-all jobs of an empty category list ("no jobs here, here are others").
 */
public class SubJobCatchAllVh extends com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder<String> {

    /**
     * Shares its layout with HomeJobCatchAllVh.
     */
    public SubJobCatchAllVh(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_item_catch_all);
    }

    @Override
    public void onBindViewHolder(@NonNull String data, int position) {
        // The bound string is the notice text and is shown as given.
        setText(R.id.jl_catch_all_text, data);
    }
}
