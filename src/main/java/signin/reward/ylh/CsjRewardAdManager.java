/*
 * Wraps the bytedance SDK's reward video flow behind AdManager and tags each request with the
 * user's uid and media extra. loadAd stores the callback as listener, requests an ad for codeId,
 * keeps the result in rewardAd and signals readiness through onRewardVideoAdLoad with no
 * arguments. showAd then plays the stored ad. A reward is reported only when the SDK's
 * verification callback passes, not when the video merely ends, and skips are logged but not
 * forwarded. Close and reward events read the shared listener field, while load errors use the
 * callback argument.
 */
package signin.reward.ylh;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

import app.util.ToastUtil;
import app.util.log.LogUtils;

/**
 * 穿山甲激励视频
 */
public class CsjRewardAdManager implements AdManager {
    public static final String TAG = "SignInTTAdManager";

    public TTAdNative adNative;
    public boolean downloading = false;//是否在下载中
    public String codeId;

    public TTRewardVideoAd rewardAd;
    public AdLoadCallback listener;

    public CsjRewardAdManager(Context context, String codeId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(context);
        adNative = ttAdManager.createAdNative(context);

        this.codeId = codeId;
    }


    @Override
    public void destroyAd() {
        // Both references are cleared only if an ad was loaded. After that, showAd shows the toast
        // and late close or verify events go nowhere.
        if (rewardAd != null) {
            rewardAd = null;
            listener = null;
        }
    }

    @Override
    public void loadAd(int orientation, final TaskIncentiveResp.VideoBean videoBean, final AdLoadCallback callback) {
        // The listener is replaced even when the null videoBean below stops the load.
        setRewardVideoAdLoadListener(callback);

        //videoBean为null时不加载广告
        if (videoBean == null) {
            return;
        }

        // The uid is sent as the SDK user ID in text form, so uid 42 becomes "42". The bean's
        // media extra string travels with the request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(String.valueOf(videoBean.getUid()))
                .setMediaExtra(videoBean.getMediaExtra())
                .setOrientation(orientation)
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Code and message are joined with no separator, so code 40001 and message "no ad"
                // log as "40001no ad".
                LogUtils.i(TAG, code + message);
                //加载有障碍，不展示广告
                if (callback != null) {
                    // Load errors go only to the callback captured at the call, not to a listener
                    // set later.
                    callback.onRewardLoadError();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.i(TAG, "rewardVideoAd loaded");
                rewardAd = ad;
                // These handlers look up the listener field when each event fires, so they follow
                // the current listener and go silent after destroyAd.
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        //展示广告时回调
                        LogUtils.i(TAG, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //点击广告时回调
                        LogUtils.i(TAG, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        //关闭广告时回调
                        LogUtils.i(TAG, "rewardVideoAd close");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完毕时回调
                        LogUtils.i(TAG, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放失败时回调
                        LogUtils.i(TAG, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //奖励校验通过时通知播放完成
                        LogUtils.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // Only a true rewardVerify triggers onRewardVideoComplete. A false result
                        // is logged with its amount and name and reaches no one.
                        if (listener != null) {
                            if (rewardVerify)
                                listener.onRewardVideoComplete(videoBean);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skips are logged but not forwarded, so this manager never calls
                        // onAdSkip.
                        LogUtils.i(TAG, "rewardVideoAd has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        //发放奖励回调
                    }
                });

                rewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Logs once per download: the flag blocks repeats until onIdle resets it.
                        if (!isDownloading()) {
                            setDownloading(true);
                            LogUtils.i(TAG, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtils.i(TAG, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtils.i(TAG, "安装完成，点击下载区域打开");
                    }

                    @Override
                    public void onIdle() {
                        setDownloading(false);
                    }
                });

                // Readiness is reported without the ad object, unlike the full-screen manager,
                // which passes the ad.
                if (listener != null) {
                    listener.onRewardVideoAdLoad();
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.i(TAG, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    private boolean isDownloading() {
        return downloading;
    }

    /**
     * Returns the stored value, which no caller reads.
     */
    private boolean setDownloading(boolean downloading) {
        this.downloading = downloading;

        return downloading;
    }

    @Override
    public void setRewardVideoAdLoadListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        //展示广告
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(activity);
        } else {
            LogUtils.i(TAG, "请先加载广告");
            ToastUtil.showShortStr("加载超时，请关闭后重新进入");
        }
    }
}
