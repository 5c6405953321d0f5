// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    private int width;
    private int height;
    private int timeOut;
    private boolean bidNotify;
    private boolean splashShakeButton;
    private boolean splashPreLoad;

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getTimeOut() { return timeOut; }

    public static class Builder {
        private final GMAdSlotSplash slot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        public Builder setTimeOut(int timeOut) { slot.timeOut = timeOut; return this; }
        public Builder setBidNotify(boolean notify) { slot.bidNotify = notify; return this; }
        public Builder setSplashShakeButton(boolean show) { slot.splashShakeButton = show; return this; }
        public Builder setSplashPreLoad(boolean preload) { slot.splashPreLoad = preload; return this; }
        public GMAdSlotSplash build() { return slot; }
    }
}
