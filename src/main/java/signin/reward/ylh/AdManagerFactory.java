/*
 * Builds the AdManager for a provider type and gives it the matching ad code from the
 * VideoAdCodeBean supplied at construction.
 */
package signin.reward.ylh;

import android.content.Context;

import com.obdatix.common.entity.VideoAdCodeBean;

public class AdManagerFactory {
    public static final String TAG = "SignInAdFactory";
    public VideoAdCodeBean adCodeBean;//视频id等

    public static final int TYPE_CSJ_REWARD = 1;//穿山甲激励视频
    public static final int TYPE_YLH_REWARD = 2;//优量汇激励视频
    public static final int TYPE_KS_REWARD = 3;//快手激励视频

    public AdManagerFactory() {

    }

    public AdManagerFactory(VideoAdCodeBean adCodeBean) {
        this.adCodeBean = adCodeBean;
    }

    /**
     * 获取广告
     *
     * @param type         广告类型
     * @param isFullScreen 是否全屏
     */
    public AdManager getAdManager(Context context, int type, boolean isFullScreen) {
        AdManager adManager;

        // With no code bean, as after the no-argument constructor, every type yields null, so
        // callers must check the result.
        if (adCodeBean == null) {
            return null;
        }

        if (type == TYPE_YLH_REWARD) {
            adManager = new SignInRewardVideoManager(context, adCodeBean.getYlhRewardCode());
        } else if (type == TYPE_KS_REWARD) {
            adManager = new KsRewardAdManager(adCodeBean.getKsRewardCode());
        } else {
            if (isFullScreen) {
                adManager = new CsjFullScreenAdManager(context, adCodeBean.getCsjFullCode());
            } else {
                adManager = new CsjRewardAdManager(context, adCodeBean.getCsjRewardCode());
            }
        }
        return adManager;
    }
}
