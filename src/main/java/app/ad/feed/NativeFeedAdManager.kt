/*
 * Loads one native feed ad through the mediation SDK and forwards its lifecycle to a
 * FeedAdListener. A caller starts with loadAdWithCallback. If the SDK config is not ready yet,
 * configCallback defers loadNativeAd until it arrives. loadNativeAd builds the slot and loads it
 * into adLoadCallback. That callback wires the first ad's click, show, render and dislike
 * listeners, reports onAdLoaded, and only then calls render(). destroy unregisters the config wait
 * and releases the ads from the last load.
 */
package app.ad.feed

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.ad.listener.FeedAdListener
import app.ad.util.AdUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative

/**
 * 信息流
 */
class NativeFeedAdManager(private var mContext: Context?, private val mAdUnitId: String) {
    /**
     * Width sent to setImageAdSize; the height is always sent as 0.
     */
    private var imageAdWidth: Int = 0
    private var mFeedADCallBack: FeedAdListener? = null
    private val tag = "GroMoreRewardAdManager"
    /**
     * Holds every ad from the latest load so destroy can release them, though only the first ad is
     * wired up and rendered.
     */
    private var mAds: List<GMNativeAd>? = null
    /**
     * Replaced on each load; printLoadFailAdnInfo reads its adLoadInfoList.
     */
    private var unifiedNativeAd: GMUnifiedNativeAd? = null

    /**
     * Registered only when the config is not loaded yet, and unregistered in destroy.
     */
    private val configCallback =
        GMSettingConfigCallback {
            loadNativeAd()
        }

    private var adLoadCallback: GMNativeAdLoadCallback? = object : GMNativeAdLoadCallback {
        // An empty list is stored, but no listener method is called for it.
        override fun onAdLoaded(ads: MutableList<GMNativeAd>) {
            mAds = ads

            if (ads.isNotEmpty()) {
                val ad = ads[0]

                printShowAdInfo(ad)
                ad.setNativeAdListener(object : GMNativeExpressAdListener {
                    override fun onAdClick() {
                        mFeedADCallBack?.onAdClick()
                    }

                    override fun onAdShow() {
                        mFeedADCallBack?.onAdShow()
                    }

                    // Render failures reach no FeedAdListener method.
                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    }

                    override fun onRenderSuccess(width: Float, height: Float) {
                        mFeedADCallBack?.onRenderSuccess(width, height, ad)
                    }
                })

                (mContext as Activity).let {
                    ad.setDislikeCallback(it, object : GMDislikeCallback {
                        // Only the dislike choice is forwarded; onCancel, onRefuse and onShow do
                        // nothing.
                        override fun onSelected(index: Int, value: String?) {

                            mFeedADCallBack?.onSelected(index, value)
                        }

                        override fun onCancel() {

                        }

                        override fun onRefuse() {

                        }

                        override fun onShow() {

                        }
                    })
                }

                // The listener gets the ad before render() runs, so onAdLoaded comes ahead of
                // onRenderSuccess.
                mFeedADCallBack?.onAdLoaded(ad)
                ad.render()
            }
        }

        // The AdError goes only to printLoadFailAdnInfo; the listener is told of the failure
        // without any details.
        override fun onAdLoadedFail(adError: AdError) {
            printLoadFailAdnInfo(adError)
            mFeedADCallBack?.onAdLoadedFail()
        }

    }


    /**
     * Each call replaces the stored width and listener, so callbacks from an earlier load reach
     * the newest listener.
     */
    fun loadAdWithCallback(width: Int, mFeedADCallBack: FeedAdListener) {
        imageAdWidth = width
        this.mFeedADCallBack = mFeedADCallBack
        // 判断SDK配置拉取是否完成，如果完成可以立即加载广告，没有完成需要设置配置监听GMSettingConfigCallback，等待完成后加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadNativeAd()
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }


    private fun loadNativeAd() {
        // A new loader is built on each load; the previous one is dropped.
        unifiedNativeAd = GMUnifiedNativeAd(mContext, mAdUnitId)

        // The logo is 40×13 dp converted to pixels and pinned top-right; at density 3 that is
        // 120×39 px. A null mContext throws here.
        val logoWidth = AdUtils.dip2px(mContext!!, 40f)
        val logoHeight = AdUtils.dip2px(mContext!!, 13f)
        val layout = FrameLayout.LayoutParams(logoWidth, logoHeight, Gravity.TOP or Gravity.RIGHT)

        val gdtOption =
            GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layout).build()

        val nativeAdSlot = GMAdSlotNative.Builder()
            .setGMAdSlotGDTOption(gdtOption)
            // 信息流样式参数配置，单个ViewGroup返回的一个原生模板广告的宽高值，以dp为单位，, 如果单个ViewGroup返回多个广告，则对应调整viewGroup大小
            // 信息流模板广告传入view宽度，高度自适应，返回view实际宽高
            .setAdStyleType(1)
            .setImageAdSize(imageAdWidth, 0)
            .setAdCount(1)
            .setBidNotify(true)
            .build()
        unifiedNativeAd?.loadAd(nativeAdSlot, adLoadCallback)
    }

    /**
     * Calling this before any load only unregisters the config callback.
     */
    fun destroy() {
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
        mAds?.forEach {
            it.destroy()
        }
    }

    /**
     * 拼接返回聚合广告平台返回的错误码
     */
    fun printLoadFailAdnInfo(adError: AdError) {
        // Returns early when no load has started.
        if (unifiedNativeAd == null) return
        val loadInfoStringBuilder = StringBuilder()
        loadInfoStringBuilder
            .append("load feed ad error : ")
            .append(adError.code)
            .append(", ")
            .append(adError.message)
        val loadInfoString = loadInfoStringBuilder.toString()

        // adLoadInfos may be null, in which case toString() yields "null".
        val adLoadInfos = unifiedNativeAd?.adLoadInfoList
        val adLoadInfoStringBuilder = StringBuilder()
        adLoadInfoStringBuilder
            .append("feed adLoadInfos: ")
            .append(adLoadInfos.toString())
        val adLoadInfoString = adLoadInfoStringBuilder.toString()
    }

    /**
     * 得到广告的ecpm值
     */
    fun printShowAdInfo(ad: GMNativeAd?) {
        // Nothing is built for a null ad or an ad without showEcpm.
        if (ad == null) return
        val showEcpm = ad.showEcpm
        if (showEcpm != null) {
            val showInfo = StringBuilder()
            // The network name and preEcpm are appended with no separator between them.
            showInfo.append(" ").append(showEcpm.adNetworkRitId).append(" ").append(showEcpm.adnName)
                .append(showEcpm.preEcpm)
        }
    }
}
