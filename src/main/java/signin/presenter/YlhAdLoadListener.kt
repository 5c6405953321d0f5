/*
 * Handles callbacks from the ylh manager that playYlhAd builds. A loaded ad is shown and its
 * exposure traced, and close or a load error hides the loading view. Only a completed reward video
 * that carries a non-null transId reports the finished watch.
 */
package signin.presenter

import android.app.Activity
import android.content.Context
import app.trace.util.TrackingHelper
import signin.reward.ylh.AdManager
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.obdatix.customer.task.entity.TaskIncentiveResp

class YlhAdLoadListener(private val context: Context,
                        private val presenter: SignInPresenter) : AdManager.AdLoadCallback {
    override fun onAdSkip() {
    }

    override fun onRewardCancel() {
    }

    override fun onRewardLoadError() {
        presenter.dismissAdLoading()
    }

    /**
     * The transId passed here goes to reportYlhWatchAdFinish, which signs it. With no bean or no
     * transId, nothing is reported.
     */
    override fun onRewardVideoComplete(bean: TaskIncentiveResp.VideoBean?) {
        bean?.run {
            this.transId?.run {
                presenter.reportYlhWatchAdFinish(this)
            }
        }
    }

    override fun onRewardVideoAdLoad() {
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
