/*
 * Drives one rewarded video ad from the ad SDK for a single placement id. loadAd stores the
 * callback and advert and builds the SDK ad object when none exists, with a listener that forwards
 * load, reward, close and error events. It then stamps a fresh transaction id on the advert and
 * starts a load. showAd must follow loadAd, since rewardVideoAd only exists after it. destroyAd
 * drops both the ad and the callback, so later SDK events are only logged and the next loadAd
 * builds a new ad object.
 */
package signin.reward.ylh;

import android.app.Activity;
import android.content.Context;

import app.util.log.LogUtils;

import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SignInRewardVideoManager implements AdManager {
    public static final String TAG = "SignInYlhAdManager";
    public Context context;//广告所必须的上下文context
    public RewardVideoAD rewardVideoAd;
    public String posId;//广点通广告id
    public AdLoadCallback listener;
    private TaskIncentiveResp.VideoBean currentAdvert;

    public SignInRewardVideoManager(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /**
     * These static accessors let the anonymous SDK listener read the current callback, which
     * setRewardVideoAdLoadListener or destroyAd may replace after the listener was built.
     */
    public static boolean hasListener(SignInRewardVideoManager manager) {
        return manager.isListenerSet();
    }

    public static AdLoadCallback getListener(SignInRewardVideoManager manager) {
        return manager.listener;
    }

    @Override
    public void destroyAd() {
        rewardVideoAd = null;
        listener = null;
    }

    /**
     * 该函数主要用于广告的加载
     */
    @Override
    public void loadAd(int adverFlow, TaskIncentiveResp.VideoBean advert, AdLoadCallback callback) {
        // The callback is set before the ad object is created or loaded, so events from this load
        // reach it.
        setRewardVideoAdLoadListener(callback);
        currentAdvert = advert;
        if (rewardVideoAd == null) {
            // Created once per manager; onReward reports the advert from the most recent load.
            rewardVideoAd = new RewardVideoAD(context, posId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    //广告加载
                    if (hasListener(SignInRewardVideoManager.this)) {
                        getListener(SignInRewardVideoManager.this).onRewardVideoAdLoad();
                    }
                    LogUtils.i(TAG, "rewardVideoAd load");
                }

                @Override
                public void onVideoCached() {
                    //广告缓存完成
                    LogUtils.i(TAG, "rewardVideoAd onVideoCached");
                }

                @Override
                public void onADShow() {
                    LogUtils.i(TAG, "rewardVideoAd show");
                }

                @Override
                public void onADExpose() {
                    //广告曝光
                    LogUtils.i(TAG, "rewardVideoAd expose");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    //广告回调，返回数据
                    LogUtils.i(TAG, "rewardVideoAd onReward");
                    if (hasListener(SignInRewardVideoManager.this)) {
                        getListener(SignInRewardVideoManager.this).onRewardVideoComplete(currentAdvert);
                    }
                }

                @Override
                public void onADClick() {
                    //广告点击
                    LogUtils.i(TAG, "rewardVideoAd click");
                }

                @Override
                public void onVideoComplete() {
                    //广告结束
                    LogUtils.i(TAG, "rewardVideoAd complete");
                }

                @Override
                public void onADClose() {
                    LogUtils.i(TAG, "rewardVideoAd close");
                    if (hasListener(SignInRewardVideoManager.this)) {
                        getListener(SignInRewardVideoManager.this).onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    //广告异常
                    LogUtils.i(TAG, adError.getErrorCode() + adError.getErrorMsg());
                    if (hasListener(SignInRewardVideoManager.this)) {
                        getListener(SignInRewardVideoManager.this).onRewardLoadError();
                    }
                }
            });
        }
        // The id is the millisecond time followed by five random digits. Math.random() gives r in
        // [0,1), so (r*9+1)*10000 lies in [10000,100000); for example, r = 0.5 appends 55000.
        advert.setTransId(System.currentTimeMillis() + "" + (int) ((Math.random() * 9 + 1) * 10000));
        //主动拉取新广告
        rewardVideoAd.loadAD();
    }

    @Override
    public void setRewardVideoAdLoadListener(AdLoadCallback callback) {
        this.listener = callback;
    }

    /**
     * 该函数主要用于广告的展示
     */
    @Override
    public void showAd(Activity activity) {
        //加载成功，并且广告未过期的情况，可调用此方法展示广告
        if (!rewardVideoAd.hasShown()) {
            // An ad that is unshown but no longer valid is only logged, with the same message as
            // the already-shown case, and nothing is reported to the callback.
            if (rewardVideoAd.isValid()) {
                rewardVideoAd.showAD();
            } else {
                LogUtils.i(TAG, "rewardVideoAd " + "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {
            LogUtils.i(TAG, "rewardVideoAd " + "此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }

    private void noOp() {
    }

    /**
     * Each forwarded SDK event checks this first, so events that arrive with no callback are only
     * logged.
     */
    private boolean isListenerSet() {
        return listener != null;
    }
}
