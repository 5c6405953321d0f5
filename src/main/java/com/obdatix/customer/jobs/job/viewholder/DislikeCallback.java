/*
 * Handles the dislike dialog of a loaded express ad. When the user picks a reason, it removes the
 * stored ad for the callback's position, tells the holder's adListener to remove that item and
 * reports a close event. It reaches the holder, manager and position through the
 * ExpressAdLoadCallback it was built with. Showing and cancelling the dialog do nothing.
 */
package com.obdatix.customer.jobs.job.viewholder;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import app.base.common.util.StatisticUtil;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    private final ExpressAdLoadCallback adLoadCallback;

    public DislikeCallback(ExpressAdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The manager entry is removed before the adapter is notified, in the same order as the
        // close handler in AtHomeJobAD.
        adLoadCallback.feedAdManager.removeFormPosition(adLoadCallback.position);
        AtHomeJobAD.getAdListener(adLoadCallback.holder).notifyItemRemoved(adLoadCallback.position);
        // The tracker id is sent plus 4, as for a close, and the ad code id must be numeric here.
        StatisticUtil.statisticPangolinEventActionC(AtHomeJobAD.getTrackPosition(adLoadCallback.holder)
            , adLoadCallback.feedAdManager.getTrackerId(adLoadCallback.position) + 4, Long.parseLong(adLoadCallback.feedAdManager.getAdCodeId(adLoadCallback.position)));
    }

    @Override
    public void onCancel() {

    }
}
