/*
 * Wraps the ad SDK's rewarded-video flow for a task. The constructor gets the SDK manager, asks
 * for permissions and creates the native ad loader. loadAd builds an ad slot from the task's video
 * data and requests a rewarded video. When the ad arrives it is stored, interaction and download
 * listeners that only log are attached, and then the caller's LoadListener is told. showAd plays
 * the stored ad once and clears it, so every show needs a fresh load first.
 */
package com.obdatix.customer.task.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

import app.util.ToastUtil;
import app.util.log.LogUtils;

public class TTAdSDKManager {
  private final static String TAG = "TTAdSDKManager";
  private TTAdNative adNative;
  private TTRewardVideoAd rewardVideoAd;
  /**
   * Set on the first active-download callback and cleared when the download goes idle, so the
   * "downloading" message is logged once per run of progress callbacks rather than on each one.
   */
  private boolean downloading = false; // 判断广告安装包下载状态
  /**
   * Static, so every instance shares it; loadAd reads it when building each slot, so it must be
   * assigned before loading.
   */
  public static String codeId = "";// 广告位ID
  public
  TTAdSDKManager(Context context) {
    TTAdManager ttAdManager = TTAdSdk.getAdManager();// 创建TTAdManager对象
    ttAdManager.requestPermissionIfNecessary(context);
    adNative = ttAdManager.createAdNative(context);
  }


  /**
   * Drops the stored ad and the load listener so they can be collected; the listener is cleared
   * only while an ad is still held.
   */
  public void destroyAd() {
    if (rewardVideoAd != null){
      rewardVideoAd = null;
      loadListener = null;
    }
  }
  private LoadListener loadListener;

  public interface LoadListener {
    void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd);
  }

  /**
   * The listener is registered before the null check, so it is replaced even when no request is
   * made; with a null videoBean nothing loads and the listener is never called.
   */
  public void loadAd( int orientation, TaskIncentiveResp.VideoBean videoBean, LoadListener listener) {
    setRewardVideoAdLoadListener(listener);
    if (videoBean == null){
      return;
    }
    // The user ID is the bean's uid as a decimal string and the media extra passes through
    // unchanged, which ties this request to that user; 1080x1920 is the accepted image size.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .setUserID(String.valueOf(videoBean.getUid()))
        .setMediaExtra(videoBean.getMediaExtra())
        .setOrientation(orientation)
        .build();

    // The request is asynchronous and results arrive on the callbacks below; errors are only
    // logged, so on failure the load listener is not called and showAd later finds no ad.
    adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        LogUtils.i(TAG, message);
      }

      @Override
      public void onRewardVideoCached() {
        LogUtils.i(TAG, "rewardVideoAd video cached");
      }

      @Override
      public void onRewardVideoCached(TTRewardVideoAd ad) {
        LogUtils.i(TAG, "rewardVideoAd video cached");
      }

      @Override
      public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
        LogUtils.i(TAG, "rewardVideoAd loaded");
        // Stored so that showAd can play it; a later load overwrites an ad that was never shown.
        rewardVideoAd = ad;


        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

          @Override
          public void onAdShow() {
            LogUtils.i(TAG, "rewardVideoAd show");
          }


          @Override
          public void onAdVideoBarClick() {
            LogUtils.i(TAG, "rewardVideoAd bar click");
          }


          @Override
          public void onAdClose() {
            LogUtils.i(TAG, "rewardVideoAd close");
          }


          @Override
          public void onVideoComplete() {
            LogUtils.i(TAG, "rewardVideoAd complete");
          }

          @Override
          public void onVideoError() {
            LogUtils.i(TAG, "rewardVideoAd error");
          }


          // The reward outcome is only logged here; rewardRit and errorMsg are not used.
          @Override
          public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int rewardRit,String errorMsg) {
            LogUtils.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount +
                " name:" + rewardName);
          }

          @Override
          public void onSkippedVideo() {
            LogUtils.i(TAG, "rewardVideoAd has onSkippedVideo");
          }

          @Override
          public void onRewardArrived(boolean b, int i, Bundle bundle) {

          }
        });
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
          @Override
          public void onIdle() {
            downloading = false;
          }

          @Override
          public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!downloading) {
              downloading = true;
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
        });
        // Called last, after both listeners are attached, so the caller may show the ad right
        // away; the null check covers a listener cleared by destroyAd or never set.
        if (loadListener != null) {
          loadListener.onRewardVideoAdLoad(ad);
        }
      }
    });
  }

  public void setRewardVideoAdLoadListener(LoadListener listener) {
    loadListener = listener;
  }

  /**
   * Plays the ad at most once: the reference is cleared right after showing, so a second call
   * without a new load shows the timeout toast instead.
   */
  public void showAd(Activity activity) {
    if (rewardVideoAd != null) {
      rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
      rewardVideoAd = null;
    } else {
      LogUtils.i(TAG, "请先加载广告");
      ToastUtil.showShortStr("加载超时，请关闭后重新进入");
    }
  }
}
