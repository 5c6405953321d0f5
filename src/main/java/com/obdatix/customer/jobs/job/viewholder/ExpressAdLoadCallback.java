/*
 * Receives express ads loaded for one AtHomeJobAD position and starts their rendering. Its
 * package-private holder, manager and position fields are what ExpressInteractionListener and
 * DislikeCallback read. For a TTNativeExpressAd it sets the interaction listener, calls render,
 * reports an impression and attaches a dislike callback tied to the holder's activity. For a
 * NativeExpressADView it renders and reports an impression. Load errors are ignored.
 */
package com.obdatix.customer.jobs.job.viewholder;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.core.common.util.NumberUtil;
import app.base.common.util.StatisticUtil;
import ad.callback.NativeAdLoader;
import app.ad.feed2.FeedAdManager;

public class ExpressAdLoadCallback implements NativeAdLoader.AdLoadCallback {
    /**
     * Fixed at construction, so each instance serves exactly one holder and position.
     */
    final AtHomeJobAD holder;
    final FeedAdManager feedAdManager;
    final int position;

    public ExpressAdLoadCallback(AtHomeJobAD holder, FeedAdManager feedAdManager, int position) {
        this.holder = holder;
        this.feedAdManager = feedAdManager;
        this.position = position;
    }

    @Override
    public void onNativeExpressAdLoad(TTNativeExpressAd nativeExpressAd) {
        if (nativeExpressAd == null) {
            return;
        }
        // The listener is installed before render() so the render result has somewhere to go.
        nativeExpressAd.setExpressInteractionListener(new ExpressInteractionListener(this));
        nativeExpressAd.render();
        // The impression is counted at load time, before the render finishes, and the ad code id
        // must be numeric.
        StatisticUtil.statisticPangolinEventActionP(AtHomeJobAD.getTrackPosition(holder), feedAdManager.getTrackerId(position), Long.parseLong(feedAdManager.getAdCodeId(position)));
        nativeExpressAd.setDislikeCallback(AtHomeJobAD.getActivity(holder), new DislikeCallback(this));
    }

    @Override
    public void onYlhNativeExpressAdLoad(NativeExpressADView viewView) {
        if (viewView == null) {
            return;
        }
        viewView.render();
        // This path parses the ad code id with a fallback of 0.
        StatisticUtil.statisticPangolinEventActionP(AtHomeJobAD.getTrackPosition(holder), feedAdManager.getTrackerId(position), NumberUtil.parseLong(feedAdManager.getAdCodeId(position), 0));
    }

    @Override
    public void onError(int code, String message) {

    }
}
