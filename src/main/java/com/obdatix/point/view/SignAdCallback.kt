/*
 * Forwards ad-loader events to the sign-in fragment: a load of either ad type triggers showing, a
 * completed reward clears the shared flag and may report the video, and closing refreshes details
 * only while the flag stays set.
 */
package com.obdatix.point.view

import app.ad.AdLoader
import app.util.ToastUtil
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.obdatix.customer.task.entity.TaskIncentiveResp.VideoBean
import kotlin.jvm.internal.Ref

class SignAdCallback(
    private val flag: Ref.BooleanRef,
    private val fragment: PointSignFragment,
    private val videoId: String?,
) : AdLoader.AdCallback {
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // The loaded ad object is not used here; the fragment shows the ad after adLoaded is set.
        fragment.adLoaded = true
        fragment.showRewardAd()
    }

    override fun onRewardFullVideoAdLoad(ad: TTFullScreenVideoAd?) {
        fragment.adLoaded = true
        fragment.showRewardAd()
    }

    override fun onRewardVideoComplete(bean: VideoBean?) {
        fragment.signSuccessPop?.dismiss()
        // Clearing the shared flag makes the later onAdClose skip fetchDetail and showAdDone.
        flag.element = false
        if (fragment.rewardPending) {
            // A null videoId skips the report even when a reward is pending.
            videoId?.let {
                fragment.presenter!!.performVideoDone(it)
            }
        }
    }

    override fun onRewardCancel() {
        fragment.dismissAdLoading()
    }

    override fun onRewardLoadError() {
        fragment.dismissAdLoading()
    }

    // 完整视频没看完
    override fun onAdSkip() {
        ToastUtil.showShortStr("未观看完整视频，无法获得奖励")
    }

    override fun onAdClose() {
        // Acts only when no completion callback has cleared the flag.
        if (!flag.element) {
            fragment.presenter?.fetchDetail()
            fragment.showAdDone()
        }
    }
}
