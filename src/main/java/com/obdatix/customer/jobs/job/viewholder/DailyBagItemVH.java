package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The daily red-bag picture row in a tag list; a tap opens its jump.
 */
public class DailyBagItemVH extends NewerItemVH {

    public DailyBagItemVH(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent);
        // Same row as NewerItemVH; only the second tracking id differs (1005 instead of 1004).
        positionSec = 1005L;
    }
}
