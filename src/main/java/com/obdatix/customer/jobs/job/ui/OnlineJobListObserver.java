/*
 * Receives the jump-entry list response for an online job list fragment and stores it on the
 * fragment through static helpers, but only when it is non-empty. On completion it signals the
 * fragment and then refreshes it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.util.ListUtil;

import java.util.ArrayList;

public class OnlineJobListObserver extends BaseObserver<BaseResponse<ArrayList<JumpEntity>>> {

    private final OnlineJobListFragment fragment;

    public OnlineJobListObserver(OnlineJobListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // Completion first marks the jump request done, then triggers the refresh, whether or not
        // onNext stored any data.
        OnlineJobListFragment.onJumpRequestComplete(fragment);
        OnlineJobListFragment.refreshAfterJumpRequest(fragment);
    }

    @Override
    public void onNext(BaseResponse<ArrayList<JumpEntity>> baseResponse) {
        if (baseResponse != null && !ListUtil.isEmpty(baseResponse.getData())){
            OnlineJobListFragment.setJumpEntities(fragment, baseResponse.getData());
        }
    }
}
