/*
 * Listens to a TTNativeExpressAd's clicks and render results for the position held in its
 * ExpressAdLoadCallback. A click reports a click event with that position's tracker id. A
 * successful render puts the rendered view into the holder's container, makes it visible and
 * stores it in FeedAdManager, so a later render of the holder re-attaches it. Show and
 * render-failure events are ignored.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.base.common.util.StatisticUtil;

public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    private final ExpressAdLoadCallback adLoadCallback;

    public ExpressInteractionListener(ExpressAdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The ad code id is parsed without a fallback, so it must be numeric.
        StatisticUtil.statisticPangolinEventActionC(AtHomeJobAD.getTrackPosition(adLoadCallback.holder), adLoadCallback.feedAdManager.getTrackerId(adLoadCallback.position), Long.parseLong(adLoadCallback.feedAdManager.getAdCodeId(adLoadCallback.position)));
    }


    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderSuccess(View view, float left, float top) {
        // Clearing first leaves exactly one ad view in the container, which stayed GONE until this
        // point.
        AtHomeJobAD.getContainer(adLoadCallback.holder).removeAllViews();
        AtHomeJobAD.getContainer(adLoadCallback.holder).addView(view);
        AtHomeJobAD.getContainer(adLoadCallback.holder).setVisibility(View.VISIBLE);
        adLoadCallback.feedAdManager.putView(adLoadCallback.position, view);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }
}
