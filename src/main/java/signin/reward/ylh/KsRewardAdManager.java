/*
 * Wraps the KsAdSDK reward video flow behind AdManager. loadAd builds a scene from the numeric
 * posId that carries the user's uid and media extra, keeps the first ad the SDK returns in
 * rewardAd, and reports readiness or failure through the callback argument. Page dismissal and
 * reward verification go to the listener field, which loadAd set to that same callback. showAd
 * plays the stored ad only while the SDK still reports it enabled.
 */
package signin.reward.ylh;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.log.LogUtils;

/**
 * 快手激励视频
 */

public class KsRewardAdManager implements AdManager {
    public static final String TAG = "SignInTTKSAdManager";

    public KsLoadManager loadManager;
    public String posId;

    public KsRewardVideoAd rewardAd;
    public AdLoadCallback listener;

    public KsRewardAdManager(String posId) {
        this.posId = posId;
        // The load manager is fetched once per instance and reused for every loadAd call.
        loadManager = KsAdSDK.getLoadManager();
    }

    @Override
    public void loadAd(int orientation, final TaskIncentiveResp.VideoBean videoBean, final AdLoadCallback callback) {
        setRewardVideoAdLoadListener(callback);

        //videoBean为null时不加载广告
        if (videoBean == null) {
            return;
        }
        // These extras go to the SDK's reward callback: thirdUserId holds the uid as text, so 42
        // becomes "42", and extraData holds the bean's media extra string.
        Map<String, String> rewardCallbackExtraData = new HashMap<>();
        rewardCallbackExtraData.put("thirdUserId", String.valueOf(videoBean.getUid()));
        rewardCallbackExtraData.put("extraData", videoBean.getMediaExtra());

        // posId must be a decimal number string. A value like "abc" makes Long.parseLong throw
        // NumberFormatException before any request starts, and the callback is never told.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .rewardCallbackExtraData(rewardCallbackExtraData)
                .build();

        loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //加载有障碍，不展示广告
                if (callback != null) {
                    callback.onRewardLoadError();
                }

                LogUtils.e(TAG, "code " + code + " / " + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list is treated as a load failure. From a non-empty list only
                // the first ad is kept and the rest are discarded.
                if (list != null && list.size() > 0) {
                    // 保存广告，在合适的时候展示
                    rewardAd = list.get(0);
                    rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onPageDismiss() {//关闭页面
                            // The listener is called here with no null check, so loadAd must be
                            // given a non-null callback before the ad is shown.
                            listener.onAdClose();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {//视频开始播放

                        }

                        @Override
                        public void onVideoSkipToEnd(long playDurationMs) {

                        }

                        @Override
                        public void onRewardVerify() {
                            // 可以获取奖励
                            LogUtils.e(TAG, "onRewardVerify 获取奖励 ");
                            // Reward verification is the completion signal and passes back the
                            // videoBean given to loadAd. Step rewards are only logged, and extra
                            // rewards are ignored.
                            listener.onRewardVideoComplete(videoBean);
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentStep) {

                            LogUtils.e(TAG, "onRewardStepVerify 获取奖励 ");
                        }

                        @Override
                        public void onExtraRewardVerify(int taskType) {

                        }
                    });

                    if (callback != null) {
                        // Readiness is reported without the ad object, just as in the bytedance
                        // reward manager.
                        callback.onRewardVideoAdLoad();
                    }

                    LogUtils.e(TAG, "激励视频\u2f34告请求成功 ");
                } else {
                    //加载有障碍，不展示广告
                    if (callback != null) {
                        callback.onRewardLoadError();
                    }
                    LogUtils.e(TAG, "暂\u2f46可\u2f64激励视频\u2f34告，请等待缓存加载或者重新刷新 ");
                }
            }
        });
    }

    @Override
    public void showAd(Activity context) {
        LogUtils.e(TAG, "开始播放激励视频\u2f34告 ");
        // If no ad was loaded, or the SDK reports it is no longer enabled, nothing plays and no
        // message is shown, unlike the bytedance managers' toast.
        if (rewardAd != null && rewardAd.isAdEnable()) {
            rewardAd.showRewardVideoAd(context, null);
        }
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void setRewardVideoAdLoadListener(AdLoadCallback listener) {
        this.listener = listener;
    }
}
