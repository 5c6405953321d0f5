package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A job of the top strip of featured page type 4 (the type 3 card).
 */
public class FeatureType4TopJobListItemViewHolder extends FeatureType3TopJobListItemViewHolder {

    /**
     * Extends the type 3 callback, so the instanceof check in the inherited onViewClick accepts an
     * implementation of it.
     */
    public interface FeatureType4TopJobListItemViewHolderCallBack extends FeatureType3TopJobListItemViewHolderCallBack {
    }

    public FeatureType4TopJobListItemViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent);
    }
}
