// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; not served by Maven Central): init succeeds, a reward video loads at once and, shown, verifies its reward and closes. Only the members the app calls.
package com.kwad.sdk.api;

public class SdkConfig {
    private String appId;
    private boolean showNotification;
    private boolean debug;
    private KsInitCallback initCallback;
    private KsCustomController customController;

    public String getAppId() { return appId; }
    public boolean isShowNotification() { return showNotification; }
    public boolean isDebug() { return debug; }
    public KsInitCallback getInitCallback() { return initCallback; }
    public KsCustomController getCustomController() { return customController; }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        /**
         * The name is dropped, unlike the SDK, which keeps it in its config.
         */
        public Builder appName(String appName) { return this; }
        public Builder showNotification(boolean show) { config.showNotification = show; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder setInitCallback(KsInitCallback callback) { config.initCallback = callback; return this; }
        public Builder customController(KsCustomController controller) { config.customController = controller; return this; }
        public SdkConfig build() { return config; }
    }
}
