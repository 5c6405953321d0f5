/*
 * Binds the title row of the type 5 page's recommendation section.
 */
package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrarel.customer.featured.R;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;

/**
 * The "recommended for you" title row of featured page type 5.
 */
public class FeatureType5RecommendTitleViewHolder extends DataEngineSimpleHolder<String> {

    public FeatureType5RecommendTitleViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_featured_title);
    }

    @Override
    public void onBindViewHolder(@NonNull String data, int position) {
        // A null or empty title falls back to the jl_featured_recommend string resource, so this
        // row is never blank.
        setText(R.id.jl_featured_title_text, TextUtils.isEmpty(data) ? getContext().getString(R.string.jl_featured_recommend) : data);
    }
}
