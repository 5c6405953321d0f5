/*
 * Loads and shows a full-screen video ad, then reports to a VideoListener whether the video played
 * to the end. The load callback stores the ad and attaches an interaction listener. Its
 * onVideoComplete sets the completed flag and its onAdClose reads it, calling onVideoCompleted
 * with the VideoVO given to loadAd, or onVideoSkipped otherwise. showAd plays the stored ad once
 * and clears it; onDestroy drops the ad and the loader.
 */
package com.obdatix.customer.task.util;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obdatix.customer.task.entity.DoubleGuideEntity;

import app.util.ToastUtil;
import app.util.log.LogUtils;

public class TTFullScreenAdManager {
  private final static String CODE_ID = "YOUR_AD_CODE_ID";
  private TTFullScreenVideoAd fullScreenVideoAd;
  private TTAdNative adNative;
  private VideoListener videoListener;
  /**
   * Carries state between two callbacks of one playback: it is set when the video ends, then read
   * on close and reset after a completion is reported.
   */
  private boolean completed;

  public TTFullScreenAdManager(Context context) {
    TTAdManager ttAdManager = TTAdSdk.getAdManager();// 创建TTAdManager对象
    ttAdManager.requestPermissionIfNecessary(context);
    adNative = ttAdManager.createAdNative(context);
  }

  public void setVideoListener(VideoListener listener) {
    videoListener = listener;
  }

  public interface VideoListener {
    void onVideoCompleted(DoubleGuideEntity.VideoVO videoVO);
    void onVideoSkipped();
  }

  /**
   * videoVO is captured by the callbacks and handed back unchanged through onVideoCompleted.
   */
  public void loadAd(int orientation, final DoubleGuideEntity.VideoVO videoVO) {
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(CODE_ID)
        .setSupportDeepLink(true)
        .setOrientation(orientation)
        .build();
    // After onDestroy the loader is null, so later loads return quietly; the slot is built before
    // this check.
    if (adNative == null){
      return;
    }
    adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        LogUtils.i("-->", message);
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        if (ad == null) return;
        LogUtils.i("-->", "mTTFullVideoAd 赋值");
        fullScreenVideoAd = ad;
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
          @Override
          public void onAdShow() {
            LogUtils.i("-->", "FullVideoAd show");
          }

          @Override
          public void onAdVideoBarClick() {
            LogUtils.i("-->", "FullVideoAd bar click");
          }

          // Close decides the outcome: complete then close gives onVideoCompleted and clears the
          // flag, while close without complete gives onVideoSkipped. With no listener set, nothing
          // is reported and the flag is left as it is.
          @Override
          public void onAdClose() {
            LogUtils.i("-->", "FullVideoAd close");
            if (videoListener != null){
              if (completed){
                videoListener.onVideoCompleted(videoVO);
                completed = false;
              } else {
                videoListener.onVideoSkipped();
              }
            }
          }


          @Override
          public void onVideoComplete() {
            LogUtils.i("-->", "FullVideoAd complete");
            completed = true;
          }

          // Skipping is only logged; the outcome is decided at close from the completed flag.
          @Override
          public void onSkippedVideo() {
            LogUtils.i("-->", "FullVideoAd skipped");

          }
        });
      }

      @Override
      public void onFullScreenVideoCached() {
        LogUtils.i("-->", "FullVideoAd video cached");
      }

      @Override
      public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

      }
    });
  }

  /**
   * One-shot, like the rewarded manager: the stored ad is cleared after showing, so each show
   * needs a new load.
   */
  public void showAd(Activity activity) {
    if (fullScreenVideoAd != null) {
      fullScreenVideoAd.showFullScreenVideoAd(activity);
      fullScreenVideoAd = null;
    } else {
      LogUtils.i("-->", "请先加载广告");
      ToastUtil.showShortStr("加载超时，请关闭后重新进入");
    }
  }
  /**
   * Releases both references; loadAd then returns early because the loader is null, so this
   * manager cannot load again.
   */
  public void onDestroy(){
    if (fullScreenVideoAd != null){
      fullScreenVideoAd = null;
    }
    if (adNative != null){
      adNative = null;
    }
  }
}
