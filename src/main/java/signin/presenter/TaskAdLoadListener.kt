/*
 * Handles callbacks from the ad manager that playCsjAd builds. Loading either video kind shows the
 * ad through the presenter and records an exposure with trackADShow. A completed reward video
 * reports the finished watch, and close or a load error hides the loading view.
 */
package signin.presenter

import android.app.Activity
import android.content.Context
import app.trace.util.TrackingHelper
import signin.reward.ylh.AdManager
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.obdatix.customer.task.entity.TaskIncentiveResp
import com.galrarel.customer.signin.entity.WatchAdChangeEntity

/**
 * 描述 ：金币看广告播放监听
 */
class TaskAdLoadListener(private val context: Context,
                         private val presenter: SignInPresenter,
                         private val entity: WatchAdChangeEntity) : AdManager.AdLoadCallback {
    override fun onAdSkip() {

    }

    /**
     * For this network the reward is reported when the video completes, not when the ad closes.
     */
    override fun onRewardVideoComplete(bean: TaskIncentiveResp.VideoBean?) {
        presenter.reportWatchAdFinish()
    }

    override fun onRewardCancel() {

    }

    override fun onRewardLoadError() {
        presenter.dismissAdLoading()
    }

    override fun onRewardVideoAdLoad() {
        // tryShowAd turns the loading view on, and only onAdClose or onRewardLoadError turns it
        // off here.
        presenter.tryShowAd(context as Activity)

        TrackingHelper.traceExposureEvent(presenter.trackADShow)
    }

    override fun onRewardFullVideoAdLoad(ad: TTFullScreenVideoAd?) {
        presenter.tryShowAd(context as Activity)
        TrackingHelper.traceExposureEvent(presenter.trackADShow)
    }

    override fun onAdClose() {
        presenter.dismissAdLoading()
    }
}
