package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;

import java.util.List;

import ad.callback.JobClickListener;

import shared.app.customer.jobs.job.listener.OnSignClickListener;

/**
 * The jobs recommended on the sign-up success page: the detail page's recommended job cards, with
 * the success page's sign listener.
 */
public class SignSuccessRecommendAdapter extends RecommendAdapter {

    public SignSuccessRecommendAdapter(Context context, List<WorkEntity> jobs, TrackPositionIdEntity trackPosition) {
        super(context, jobs, trackPosition);
    }

    public void setOnSignClickListener(OnSignClickListener listener) {
        // Adapts the success page's listener to the base listener type. A null listener clears the
        // one already set.
        JobClickListener signListener = listener == null ? null : listener::onClick;
        // The argument's type is JobClickListener, so this calls the base overload rather than
        // this method.
        setOnSignClickListener(signListener);
    }
}
