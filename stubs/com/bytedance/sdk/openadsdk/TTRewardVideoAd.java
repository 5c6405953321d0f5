// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; not served by Maven Central): loads succeed with a blank ad view, reward and full-screen videos report reward and close when shown. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** A rewarded video: showing it plays to the end, verifies the reward and closes. */
public class TTRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        if (slot.getMediaExtra() != null) {
            info.put("media_extra", slot.getMediaExtra());
        }
        return info;
    }

    /**
     * Plays the video. When the setting pangle.reward.callback holds a URL, the ad network's
     * server-to-server reward callback is made first (off the main thread, failures ignored):
     * GET url?user_id=&lt;slot userID&gt;&amp;trans_id=&lt;fresh id&gt;&amp;reward_amount=1&amp;reward_name=reward&amp;extra=&lt;slot mediaExtra&gt;.
     */
    public void showRewardVideoAd(Activity activity) {
        final String callback = System.getProperty("pangle.reward.callback");
        if (callback == null || callback.isEmpty()) {
            play();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = callback + (callback.contains("?") ? "&" : "?")
                            + "user_id=" + enc(slot.getUserID()) + "&trans_id=" + java.util.UUID.randomUUID().toString().replace("-", "")
                            + "&reward_amount=1&reward_name=reward&extra=" + enc(slot.getMediaExtra());
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception ignored) {
                    // the app server's callback failing leaves the reward unverified on its side only
                }
                play();
            }
        }).start();
    }

    private static String enc(String s) throws java.io.UnsupportedEncodingException {
        return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8");
    }

    private void play() {
        main.post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                // The reward amount and name are fixed at 1 and empty here. The real SDK reports
                // the values set for the slot.
                l.onRewardVerify(true, 1, "", 0, "");
                Bundle extra = new Bundle();
                extra.putString("reward_extra_key_reward_name", "");
                extra.putInt("reward_extra_key_reward_amount", 1);
                l.onRewardArrived(true, 0, extra);
                l.onAdClose();
            }
        });
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
        showRewardVideoAd(activity);
    }
}
