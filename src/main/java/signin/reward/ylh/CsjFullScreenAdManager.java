/*
 * Wraps the bytedance SDK's full-screen video flow behind AdManager. The constructor builds a
 * TTAdNative from the SDK's ad manager. loadAd stores the callback as listener, requests an ad for
 * codeId, and on success keeps it in fullScreenAd, wires its playback events to listener and hands
 * the ad out through onRewardFullVideoAdLoad. showAd must wait for that callback, because it only
 * plays a stored ad. Playback events read the shared listener field, so
 * setRewardVideoAdLoadListener reroutes later close, skip and complete events, while load errors
 * go to the callback argument.
 */
package signin.reward.ylh;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

import app.util.ToastUtil;
import app.util.log.LogUtils;

/**
 * 穿山甲全屏视频
 */
public class CsjFullScreenAdManager implements AdManager {
    public static final String TAG = "SignInTTAdManager";

    public TTAdNative adNative;
    public boolean downloading = false;//是否在下载中
    public String codeId;

    public TTFullScreenVideoAd fullScreenAd;
    public AdLoadCallback listener;

    public CsjFullScreenAdManager(Context context, String codeId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(context);
        adNative = ttAdManager.createAdNative(context);

        this.codeId = codeId;
    }


    @Override
    public void destroyAd() {
        // Both references are dropped only when an ad was loaded. Afterwards showAd falls back to
        // the toast, and late SDK events find a null listener and do nothing.
        if (fullScreenAd != null) {
            fullScreenAd = null;
            listener = null;
        }
    }

    @Override
    public void loadAd(int orientation, final TaskIncentiveResp.VideoBean videoBean, final AdLoadCallback callback) {
        // The callback is stored before the null check, so even a skipped load replaces the
        // earlier listener.
        setRewardVideoAdLoadListener(callback);

        //videoBean为null时不加载广告
        if (videoBean == null) {
            return;
        }

        // Asks for a 1080x1920 image with deep links allowed. Unlike the reward manager, no user
        // ID or media extra is sent.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                //加载有障碍，不展示广告
                if (callback != null) {
                    callback.onRewardLoadError();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //加载成功
                fullScreenAd = ad;

                // These handlers read the listener field when each event fires, not when the ad
                // loads, so they follow the current listener.
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (listener != null) {
                            // Playback reaching the end counts as the reward signal here, with no
                            // SDK verification step. It passes back the same videoBean that was
                            // given to loadAd.
                            listener.onRewardVideoComplete(videoBean);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }
                });

                fullScreenAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress event of a download is logged. The flag stays
                        // set until onIdle clears it.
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

                // Unlike the reward manager, the loaded ad object itself is passed out, which is
                // the type AdTagHelper.setupTagId takes.
                if (listener != null) {
                    listener.onRewardFullVideoAdLoad(ad);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    private boolean isDownloading() {
        return downloading;
    }

    /**
     * Returns the value just stored, which no caller uses.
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
        if (fullScreenAd != null) {
            // Without a loaded ad, nothing plays and the user gets a short toast asking them to
            // close and re-enter.
            fullScreenAd.showFullScreenVideoAd(activity);
        } else {
            LogUtils.i(TAG, "请先加载广告");
            ToastUtil.showShortStr("加载超时，请关闭后重新进入");
        }
    }
}
