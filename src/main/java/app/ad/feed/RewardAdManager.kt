/*
 * Requests a GroMore rewarded video for the position in an AdConfigEntity, shows it as soon as it
 * is cached, and passes show, close, failure and reward-verification events on to a
 * RewardAdListener. loadAdWithCallback stores the config and listener and replaces any previous
 * GMRewardAd. It then loads at once if the mediation SDK's config is ready, or registers
 * configCallback so loadAd runs when the config arrives. loadAd hands the slot and loadCallback to
 * the SDK, and onRewardVideoCached attaches mGMRewardedAdListener and shows the ad on mActivity.
 * destroy releases the ad, clears the callbacks and activity, and unregisters configCallback.
 */
package app.ad.feed

import android.app.Activity
import android.content.res.Configuration

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.obdatix.ad.gromore.entity.AdConfigEntity

import app.ad.listener.RewardAdListener

/**
 * The activity is nullable so destroy can drop it; it is both the context for each new GMRewardAd
 * and the screen the ad is shown on.
 */
class RewardAdManager(private var mActivity: Activity?) {

    private val logTag: String = "GroMoreRewardAdManager"
    private var mGMRewardAd: GMRewardAd? = null
    private var loadCallback: GMRewardedAdLoadCallback? = null
    private var mGMRewardedAdListener: GMRewardedAdListener? = null
    /**
     * Replaced on each loadAdWithCallback call; every event is forwarded through a safe call, so
     * events that arrive after destroy has cleared it are dropped.
     */
    var rewardADCallBack: RewardAdListener? = null
    private var adConfig: AdConfigEntity? = null

    /**
     * Registered only when the SDK config was not ready at load time; loadAd then uses the
     * adConfig and mGMRewardAd already stored by loadAdWithCallback.
     */
    private val configCallback: GMSettingConfigCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            //重新检查物料并请求
            loadAd()
        }
    }

    init {

        /**
         * 创建激励展示监听器
         */
        mGMRewardedAdListener = object : GMRewardedAdListener {
            override fun onRewardedAdShow() {
                rewardADCallBack?.onAdShow()
                printSHowAdInfo()
            }

            override fun onRewardedAdShowFail(adError: AdError) {
                rewardADCallBack?.onRewardedAdShowFail()
            }

            override fun onRewardClick() {
            }

            override fun onRewardedAdClosed() {
                rewardADCallBack?.onAdClose()
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
            }

            override fun onSkippedVideo() {
            }

            override fun onRewardVerify(rewardItem: RewardItem) {
                // A reward is reported only when customData holds isGroMoreServerSideVerify as
                // true; a missing key casts to null, which is not true, so no onRewardComplete is
                // sent at all.
                if ((rewardItem.customData["isGroMoreServerSideVerify"] as Boolean?) == true) {

                    //服务器侧回传发放验证
                    if (rewardItem.rewardVerify()) {
                        rewardADCallBack?.onRewardComplete(true)
                    } else {
                        rewardADCallBack?.onRewardComplete(false)
                    }
                }
            }
        }

        /**
         * 创建加载广告监听器
         */
        loadCallback = object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {
            }

            override fun onRewardVideoCached() {
                // 广告缓存完成后立即展示
                rewardADCallBack?.onVideoAdLoad()
                // The ad is shown only when it is ready and the activity is still alive; otherwise
                // it stays unshown, although onVideoAdLoad has already been sent.
                if (mGMRewardAd != null && mGMRewardAd!!.isReady) {
                    if (mActivity!!.isFinishing || mActivity!!.isDestroyed) {
                        return
                    }
                    // The show listener is attached just before showing, so show, close and reward
                    // events reach rewardADCallBack for this ad.
                    mGMRewardAd!!.setRewardAdListener(mGMRewardedAdListener)
                    mGMRewardAd!!.showRewardAd(mActivity)
                }
            }

            override fun onRewardVideoLoadFail(adError: AdError) {
                rewardADCallBack?.onVideoAdLoadFailed()
            }
        }

    }

    /**
     * Does nothing while adConfig is null; the same ad.extra string goes under three keys in the
     * slot's custom data.
     */
    private fun loadAd() {
        val ad = adConfig
        if (ad != null) {
            val extra = HashMap<String,String>().apply {
                put("pangle", ad.extra)
                put("gdt", ad.extra)
                put("gromoreExtra", ad.extra)
            }
            /**
             * 优量汇个性化模板参数
             */
            val gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption()
                .build()

            /**
             * 构造广告请求参数AdSlot
             */
            val adSlot: GMAdSlotRewardVideo = GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setGMAdSlotGDTOption(gdtOption) //优量汇个性化参数
                .setCustomData(extra) //设置服务端验证的自定义信息
                .setRewardName("奖励") //奖励的名称
                .setRewardAmount(1) //给用户的奖励数量
                .setUserID(ad.userId) //与服务器回调进行关联的字段
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setUseSurfaceView(false)
                .setBidNotify(true)
                .build()
            // loadCallback is null after destroy, so a late config arrival does not start a load.
            if (loadCallback != null) {
                mGMRewardAd!!.loadAd(adSlot, loadCallback)
            }
        }
    }

    fun destroy() {
        mGMRewardAd?.destroy()
        loadCallback = null
        mGMRewardedAdListener = null
        rewardADCallBack = null
        mActivity = null
        // Without this, a config arriving after destroy could still call loadAd on this manager.
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
    }

    /**
     * 加载Reward广告回调
     */
    fun loadAdWithCallback(adConfig: AdConfigEntity?, rewardADCallBack: RewardAdListener) {
        // With a null adConfig nothing is stored, no ad is created and the listener is never
        // called.
        adConfig?.let {
            this.adConfig = adConfig
            this.rewardADCallBack = rewardADCallBack
            // The previous ad is destroyed first, so the manager holds at most one GMRewardAd.
            mGMRewardAd?.let {
                it.destroy()
                mGMRewardAd = null
            }
            mGMRewardAd = GMRewardAd(mActivity, adConfig.positionId)
            // Example: on a first launch before the config arrives, configLoadSuccess is false, so
            // the load waits for configCallback.configLoad.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd()
            } else {
                //设置config下发的回调
                GMMediationAdSdk.registerConfigCallback(configCallback)
            }
        }
    }

    fun printSHowAdInfo() {
        // 读取当前展示广告的ecpm信息
        mGMRewardAd?.showEcpm
    }

}
