// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; not served by Maven Central): init succeeds, a reward video loads at once and, shown, verifies its reward and closes. Only the members the app calls.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Ad loader: a reward-video load answers on the main thread with one ad. */
public class KsLoadManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    KsLoadManager() {
    }

    /**
     * Scene ignored, nothing fetched, never onError, unlike the SDK's network load.
     */
    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd());
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }
}
