/*
 * Receives the jump-entry list response for a part-time job list fragment and stores a non-empty
 * list on it through static helpers. On completion it only signals that the request finished.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.util.ListUtil;

import java.util.ArrayList;

public class PartJobListObserver extends BaseObserver<BaseResponse<ArrayList<JumpEntity>>> {

    private final PartJobListFragment fragment;

    public PartJobListObserver(PartJobListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        PartJobListFragment.onJumpRequestComplete(fragment);
    }

    @Override
    public void onNext(BaseResponse<ArrayList<JumpEntity>> baseResponse) {
        if (baseResponse != null && !ListUtil.isEmpty(baseResponse.getData())) {
            PartJobListFragment.setJumpEntities(fragment, baseResponse.getData());
        }

        // This check runs even for a null or empty response. Posting to the list view defers
        // checkFirstPage to a later UI-thread message instead of running it inside onNext.
        if (PartJobListFragment.getPageNum(fragment) == 1 && !PartJobListFragment.isRefreshing(fragment)){
            //第一页且非刷新时，检查第一页列表
            PartJobListFragment.getListView(fragment).post(() -> {
                PartJobListFragment.checkFirstPage(fragment);
            });
        }
    }
}
