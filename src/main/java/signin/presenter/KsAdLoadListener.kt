/*
 * Handles callbacks from the ad manager that playKsAd builds. When either video kind loads, it
 * asks the presenter to show the ad, hides the loading view and records an exposure with
 * trackADShow. On close it reports the finished watch and hides loading, and a load error only
 * hides loading.
 */
package signin.presenter

import android.app.Activity
import android.content.Context
import app.trace.util.TrackingHelper
import app.util.log.LogUtils
import signin.reward.ylh.AdManager
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.obdatix.customer.task.entity.TaskIncentiveResp
import com.galrarel.customer.signin.entity.WatchAdChangeEntity

/**
 * 描述 ：快手金币广告播放监听
 */
class KsAdLoadListener(private val context: Context,
                       private val presenter: SignInPresenter,
                       private val entity: WatchAdChangeEntity) : AdManager.AdLoadCallback {
    override fun onAdSkip() {
    }

    override fun onRewardCancel() {
    }

    override fun onRewardVideoComplete(bean: TaskIncentiveResp.VideoBean?) {

    }

    override fun onRewardLoadError() {
        presenter.dismissAdLoading()
    }

    override fun onRewardVideoAdLoad() {
        // tryShowAd turns the loading view back on, so dismissAdLoading must come after it. The
        // cast expects the context passed in to be an Activity.
        presenter.tryShowAd(context as Activity)
        presenter.dismissAdLoading()
        TrackingHelper.traceExposureEvent(presenter.trackADShow)
    }

    override fun onRewardFullVideoAdLoad(ad: TTFullScreenVideoAd?) {
        presenter.tryShowAd(context as Activity)
        presenter.dismissAdLoading()
        TrackingHelper.traceExposureEvent(presenter.trackADShow)
    }

    override fun onAdClose() {
        LogUtils.e("——————>", "onAdClose")
        // For this network the reward is reported when the ad closes, because
        // onRewardVideoComplete is empty here.
        presenter.reportWatchAdFinish()
        presenter.dismissAdLoading()

    }
}
