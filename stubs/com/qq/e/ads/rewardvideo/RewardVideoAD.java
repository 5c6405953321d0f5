// Stand-in for the GDT / YLH ad SDK (com.qq.e; not served by Maven Central): loads succeed with a blank ad view, a shown reward video reports its reward and close. Only the members the app calls.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** A reward video: loads at once; shown, it plays to the end, reports the reward and closes. */
public class RewardVideoAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        shown = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onADLoad();
                    listener.onVideoCached();
                }
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * Fires every callback at once and shows no player; in the real SDK, onADClose waits for the
     * user.
     */
    public void showAD() {
        if (!isValid()) {
            return;
        }
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + "-" + System.currentTimeMillis());
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }
}
