/*
 * Common contract for every video ad provider here: a caller loads an ad with a callback, shows it
 * on an activity once a load callback reports success, then destroys it. Load results and playback
 * events come back through AdLoadCallback.
 */
package signin.reward.ylh;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

/**
 * 广告播放类
 */

public interface AdManager {
    /**
     * 加载广告
     */
    void loadAd(int orientation, TaskIncentiveResp.VideoBean videoBean, AdLoadCallback callback);

    /**
     * 显示广告
     */
    void showAd(Activity activity);

    /**
     * 销毁广告
     */
    void destroyAd();

    interface AdLoadCallback {
        void onAdClose();

        void onAdSkip();

        void onRewardVideoAdLoad();

        void onRewardFullVideoAdLoad(TTFullScreenVideoAd ad);

        void onRewardLoadError();

        void onRewardCancel();

        void onRewardVideoComplete(TaskIncentiveResp.VideoBean videoBean);
    }

    void setRewardVideoAdLoadListener(AdLoadCallback listener);
}
