/*
 * Wraps the Pangle ad-native loader around one pending video. loadAd stores the callback, clears
 * any earlier video, builds the slot and requests either a full-screen or a rewarded video. The
 * load listener keeps the returned ad and attaches an interaction listener that forwards SDK
 * events to the callback. showAd then plays the held video and clears it, so a video loaded here
 * plays once. All listeners read the callback field when an event arrives, which lets destroy
 * silence loads still in flight. With nothing held, showAd reports onRewardCancel.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

/**
 * Loads and plays one Pangle (CSJ) rewarded or full-screen video for a slot id and reports its
 * life to an {@link AdCallback}: loaded, reward verified (the video was watched to the end),
 * skipped, closed, failed to load, or cancelled (shown with nothing loaded).
 */
public class AdLoader {

    private final Context context;
    private TTRewardVideoAd rewardAd;
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Read by every listener at the moment of an event, not captured at load time. A later loadAd
     * replaces it, so events still coming from an earlier load reach the new callback.
     */
    private AdCallback callback;

    public AdLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads a rewarded video (or a full-screen one when fullScreen); videoBean carries the user id
     * and the extra the server verifies the reward with, and comes back in onRewardVideoComplete.
     */
    public void loadAd(String codeId, final TaskIncentiveResp.VideoBean videoBean, boolean fullScreen, AdCallback adCallback) {
        this.callback = adCallback;
        // Clearing both first means a failed load leaves nothing for showAd, which then reports
        // onRewardCancel instead of playing a video from a previous load.
        rewardAd = null;
        fullScreenAd = null;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1);
        // Without a videoBean the slot carries no user id or media extra, and the completion
        // callback later receives null as its bean.
        if (videoBean != null) {
            builder.setUserID(String.valueOf(videoBean.getUid())).setMediaExtra(videoBean.getMediaExtra());
        }
        if (fullScreen) {
            adNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        // The SDK's error code and message are dropped; the callback only learns
                        // that the load failed.
                        callback.onRewardLoadError();
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    fullScreenAd = ad;
                    // The interaction listener is attached before the callback hears of the load,
                    // so a show started from inside onRewardFullVideoAdLoad still has its events
                    // forwarded.
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (callback != null) {
                                callback.onRewardVideoComplete(videoBean);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            if (callback != null) {
                                callback.onAdSkip();
                            }
                        }
                    });
                    if (callback != null) {
                        callback.onRewardFullVideoAdLoad(ad);
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                }
            });
            // Returning here keeps a full-screen request from also issuing a rewarded one.
            return;
        }
        adNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onRewardLoadError();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (callback != null) {
                            callback.onAdClose();
                        }
                    }

                    // Playback end alone is ignored for rewarded videos; completion is reported
                    // only from onRewardVerify.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only a verified reward reports completion; amount, name and error
                        // details are ignored, and a failed verification reports nothing.
                        if (rewardVerify && callback != null) {
                            callback.onRewardVideoComplete(videoBean);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (callback != null) {
                            callback.onAdSkip();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }
                });
                if (callback != null) {
                    callback.onRewardVideoAdLoad(ad);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /** Plays the loaded video over activity; with none loaded (or no live activity) reports onRewardCancel. */
    public void showAd(Activity activity) {
        // A missing or finishing activity reports cancel but keeps the loaded video, so a later
        // showAd with a live activity can still play it.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onRewardCancel();
            }
            return;
        }
        // The rewarded video is checked first; each reference is dropped right after showing, so a
        // second showAd without a new load reports onRewardCancel.
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(activity);
            rewardAd = null;
        } else if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
            fullScreenAd = null;
        } else if (callback != null) {
            callback.onRewardCancel();
        }
    }

    /** Drops the loaded video and the callback; later SDK events report nothing. */
    public void destroy() {
        // Clearing the callback is what stops in-flight listeners from reporting, since each one
        // checks the field before calling.
        rewardAd = null;
        fullScreenAd = null;
        callback = null;
    }

    /** What happens to the video; the SDK calls back on the main thread. */
    public interface AdCallback {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardFullVideoAdLoad(TTFullScreenVideoAd ad);

        /** The video was watched to the end (reward verified); bean is the one given to loadAd. */
        void onRewardVideoComplete(TaskIncentiveResp.VideoBean bean);

        void onRewardCancel();

        void onRewardLoadError();

        void onAdSkip();

        void onAdClose();
    }
}
