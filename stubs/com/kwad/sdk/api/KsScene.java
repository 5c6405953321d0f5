// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; not served by Maven Central): init succeeds, a reward video loads at once and, shown, verifies its reward and closes. Only the members the app calls.
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** An ad request: position id and reward-callback extra data. */
public class KsScene {
    private long posId;
    private Map<String, String> rewardCallbackExtraData = new HashMap<>();

    public long getPosId() { return posId; }
    public Map<String, String> getRewardCallbackExtraData() { return rewardCallbackExtraData; }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            scene.rewardCallbackExtraData = data == null ? new HashMap<String, String>() : data;
            return this;
        }

        /**
         * Count dropped, unlike the SDK; loads here yield one ad.
         */
        public Builder adNum(int num) { return this; }

        public KsScene build() { return scene; }
    }
}
