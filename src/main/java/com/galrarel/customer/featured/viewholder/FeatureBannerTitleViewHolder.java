/*
 * Binds a section title string into the shared jl_featured_title layout.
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
 * Section title above the featured banner.
 */
public class FeatureBannerTitleViewHolder extends DataEngineSimpleHolder<String> {

    public FeatureBannerTitleViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.jl_featured_title);
    }

    @Override
    public void onBindViewHolder(@NonNull String data, int position) {
        // TextUtils.isEmpty is true for both null and "". A reused row therefore shows an empty
        // title rather than keeping the one it showed before.
        setText(R.id.jl_featured_title_text, TextUtils.isEmpty(data) ? "" : data);
    }
}
