package com.galrarel.customer.signin.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.widget.AdLoadingPop;
import com.obdatix.common.entity.VideoAdCodeBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.util.ToastUtil;
import app.util2.mvp.IPresenter;
import signin.AdCodeConstants;
import signin.reward.ylh.AdManager;
import signin.reward.ylh.AdManagerFactory;

/**
 * The rewarded video that the daily answer and questionnaire pages offer after a submit: it plays
 * the CSJ video the server signed, then asks for its reward and shows it.
 */
public abstract class DailyRewardActivity<T extends IPresenter> extends AbsBackActivity<T> {

    public TextView goldText;
    public Button videoButton;
    public GoldInfoBean goldInfo;
    public AdLoadingPop adLoadingPop;
    public AdManager adManager;

    /** Asks the server for the reward of the watched video. */
    protected abstract void queryVideoReward(GoldInfoBean.Video video);

    /**
     * Hides videoButton after payment so the same video is not offered twice.
     */
    public void onRewardDeliver(RewardBean rewardBean) {
        videoButton.setVisibility(View.GONE);
        goldText.setText(rewardBean.getRewardDesc());
    }

    public void showAdLoading() {
        // Created lazily and reused for every later video.
        if (adLoadingPop == null) {
            adLoadingPop = new AdLoadingPop(this);
        }
        // No popup on a finishing activity, and none stacked on one already showing.
        if (!isFinishing() && !adLoadingPop.isShowing()) {
            adLoadingPop.setLoadingText("观看30秒视频，奖励到账");
            adLoadingPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void dismissAdLoading() {
        if (adLoadingPop != null && adLoadingPop.isShowing()) {
            adLoadingPop.dismiss();
        }
    }

    /**
     * Loads and shows the video (its uid, transId, sign and extra go with the ad); the loading popup
     * goes once it shows or fails to load, and the reward is asked for when it is closed.
     */
    public void watchAd() {
        showAdLoading();
        // goldInfo must be set by onGoldInfo first, and its video non-null, as the pages only show
        // the button then.
        GoldInfoBean.Video video = goldInfo.getVideo();
        VideoAdCodeBean code = new VideoAdCodeBean();
        code.setCsjRewardCode(AdCodeConstants.CSJ_REWARD_OTHER_TASK);
        AdManager manager = new AdManagerFactory(code).getAdManager(this, AdManagerFactory.TYPE_CSJ_REWARD, false);
        // Kept so onDestroy can release the newest manager.
        adManager = manager;
        TaskIncentiveResp.VideoBean videoBean = new TaskIncentiveResp.VideoBean();
        videoBean.setUid(video.uid);
        videoBean.setTransId(video.transId);
        videoBean.setSign(video.sign);
        videoBean.setMediaExtra(video.mediaExtra);
        manager.loadAd(1, videoBean, new AdManager.AdLoadCallback() {
            @Override
            public void onAdClose() {
                // The reward is asked for on close, not on completion; onRewardVideoComplete does
                // nothing.
                queryVideoReward(video);
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onRewardVideoAdLoad() {
                // The popup goes before the ad shows so it does not sit over the video.
                dismissAdLoading();
                manager.showAd(DailyRewardActivity.this);
            }

            @Override
            public void onRewardFullVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onRewardLoadError() {
                dismissAdLoading();
                ToastUtil.showShortStr("视频加载失败，请重试");
            }

            @Override
            public void onRewardCancel() {
            }

            @Override
            public void onRewardVideoComplete(TaskIncentiveResp.VideoBean videoBean) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Popup dismissed before super.onDestroy so no window outlives the activity.
        dismissAdLoading();
        if (adManager != null) {
            adManager.destroyAd();
        }
        super.onDestroy();
    }
}
