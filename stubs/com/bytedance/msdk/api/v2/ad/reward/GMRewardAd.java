// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * A mediation reward video. A load reports loaded then cached; showing it plays to the end and
 * reports a verified reward whose custom data carries the slot's custom data plus
 * isGroMoreServerSideVerify=true (the stand-in plays the verifying server too), then the close.
 */
public class GMRewardAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        this.slot = adSlot;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || callback == null) {
                    return;
                }
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing here; the real SDK opens a full-screen video and reports completion and reward
     * only as the user watches.
     */
    public void showRewardAd(Activity activity) {
        if (!isReady()) {
            return;
        }
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                GMRewardedAdListener l = listener;
                if (l == null || destroyed) {
                    return;
                }
                l.onRewardedAdShow();
                l.onVideoComplete();
                l.onRewardVerify(new StandInRewardItem(slot));
                l.onRewardedAdClosed();
            }
        });
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo("pangle", adUnitId, "0");
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static final class StandInRewardItem implements RewardItem {
        private final GMAdSlotRewardVideo slot;
        private final Map<String, Object> customData = new HashMap<>();

        StandInRewardItem(GMAdSlotRewardVideo slot) {
            this.slot = slot;
            if (slot != null && slot.getCustomData() != null) {
                customData.putAll(slot.getCustomData());
            }
            customData.put("isGroMoreServerSideVerify", Boolean.TRUE);
        }

        /**
         * Always verified here; the real SDK can report an unverified reward.
         */
        @Override
        public boolean rewardVerify() {
            return true;
        }

        @Override
        public float getAmount() {
            return slot == null ? 0 : slot.getRewardAmount();
        }

        @Override
        public String getRewardName() {
            return slot == null ? "" : slot.getRewardName();
        }

        @Override
        public Map<String, Object> getCustomData() {
            return customData;
        }
    }
}
