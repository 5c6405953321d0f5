/*
 * Callbacks for a rewarded video ad's load, display, close and reward outcome.
 */
package app.ad.listener

/**
 * 视频广告回调
 */
interface RewardAdListener {
    fun onRewardComplete(bool: Boolean)
    fun onAdShow()
    fun onAdClose()
    fun onRewardedAdShowFail()
    fun onVideoAdLoad()
    fun onVideoAdLoadFailed()
}
