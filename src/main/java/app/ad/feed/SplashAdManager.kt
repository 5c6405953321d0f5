/*
 * Loads a full-screen GroMore splash ad for mAdUnitId and, once loaded, shows it inside
 * splashContainer, passing failure, dismiss and skip events to a SplashAdListener. The GMSplashAd
 * is built with the activity when the manager is created and gets splashListener in init.
 * loadSplashAd stores the caller's listener, builds a slot sized to the screen with the timeout,
 * and starts the load with loadCallback. Load failure, timeout and show failure all reach the
 * caller as onSplashAdLoadFail.
 */
package app.ad.feed

import android.app.Activity
import android.view.ViewGroup

import com.bytedance.msdk.adapter.util.UIUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash

import app.ad.listener.SplashAdListener

class SplashAdManager(private var activity: Activity?, private val mAdUnitId:String, private val splashContainer: ViewGroup) {

    private val logTag: String = "GroMoreSplashAdManager"
    /**
     * Created once per manager; destroy does not recreate it, so a destroyed manager should not be
     * loaded again.
     */
    private var mSplashAd: GMSplashAd = GMSplashAd(activity, mAdUnitId)
    /**
     * Passed to the slot's setTimeOut on every load.
     */
    private val timeout = 1500
    private var splashADCallBack: SplashAdListener? = null

    /**
     * On a successful load the ad is shown at once in splashContainer. A timeout is reported to
     * the caller as a load failure.
     */
    private var loadCallback: GMSplashAdLoadCallback? = object : GMSplashAdLoadCallback {
        override fun onSplashAdLoadSuccess() {
            printSHowAdInfo()
            mSplashAd.showAd(splashContainer)
        }

        override fun onSplashAdLoadFail(adError: AdError) {
            splashADCallBack?.onSplashAdLoadFail()
        }

        override fun onAdLoadTimeout() {
            splashADCallBack?.onSplashAdLoadFail()
        }
    }

    /**
     * Show and click are ignored; only show failure, dismiss and skip are forwarded.
     */
    private var splashListener: GMSplashAdListener? = object : GMSplashAdListener {
        override fun onAdShow() {
        }

        override fun onAdShowFail(adError: AdError) {
            splashADCallBack?.onSplashAdLoadFail()
        }

        override fun onAdClicked() {
        }

        override fun onAdDismiss() {
            splashADCallBack?.onAdDismiss()
        }

        override fun onAdSkip() {
            splashADCallBack?.onAdSkip()
        }
    }

    init {
        mSplashAd.setAdSplashListener(splashListener)
    }

    /**
     * splashADCallBack is not cleared here, only the activity and the two SDK callbacks.
     */
    fun destroy() {
        mSplashAd.destroy()
        activity = null
        loadCallback = null
        splashListener = null
    }

    /**
     * Each call replaces the listener; the screen size is read from activity, which destroy sets
     * to null.
     */
    fun loadSplashAd(splashADCallBack: SplashAdListener) {
        this.splashADCallBack = splashADCallBack
        val adSlot = GMAdSlotSplash.Builder()
            .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity)) //按屏幕尺寸请求
            .setTimeOut(timeout) //广告超时时长
            .setBidNotify(true)
            .setSplashShakeButton(false)
            .setSplashPreLoad(true)
            .build()
        mSplashAd.loadAd(adSlot, loadCallback)
    }

    fun printSHowAdInfo() {
        // 读取当前展示广告的ecpm信息
        mSplashAd.showEcpm
    }


}
