// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; not served by Maven Central): loads succeed with a blank ad view, reward and full-screen videos report reward and close when shown. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Ad loader: every load succeeds on the main thread. */
public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    /**
     * Unlike the Pangle SDK, whose loads fetch ads over the network and can report errors, every
     * load in this stub succeeds: onError is never called, and getAdCount() blank ads arrive on
     * the next main-loop turn.
     */
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.getAdCount(); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * Both cached callbacks fire right after the load, with no video download between them.
     */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }
}
