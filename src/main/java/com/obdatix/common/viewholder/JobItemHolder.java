package com.obdatix.common.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * The job card row of the tag lists.
 */
public class JobItemHolder extends CommonJobVH {

    /**
     * Adds nothing to CommonJobVH; all binding comes from there.
     */
    public JobItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
