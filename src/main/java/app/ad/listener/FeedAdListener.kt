/*
 * Callbacks that NativeFeedAdManager fires for a single feed ad: load result, render size, dislike
 * choice, clicks and impressions.
 */
package app.ad.listener

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd

/**
 * 信息流广告回调
 */
interface FeedAdListener {
    /**
     *  广告加载成功
     * @param gmNativeAd
     */
    fun onAdLoaded(gmNativeAd: GMNativeAd)

    /**
     * Carries no error details.
     */
    fun onAdLoadedFail()

    /**
     * 渲染成功
     */
    fun onRenderSuccess(width: Float, height: Float, ad: GMNativeAd)

    /**
     * 不喜欢回调
     */
    fun onSelected(index: Int, value: String?)

    fun onAdClick()

    fun onAdShow()
}
