// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; not served by Maven Central): init succeeds, a reward video loads at once and, shown, verifies its reward and closes. Only the members the app calls.
package com.kwad.sdk.api;

/** Play options for showing a video ad. */
public class KsVideoPlayConfig {
    private boolean showLandscape;

    public boolean isShowLandscape() { return showLandscape; }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) { config.showLandscape = landscape; return this; }
        public KsVideoPlayConfig build() { return config; }
    }
}
