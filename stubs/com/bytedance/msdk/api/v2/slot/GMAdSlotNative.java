// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotNative {
    private GMAdSlotGDTOption gdtOption;
    private int adStyleType;
    private int width;
    private int height;
    private int adCount = 1;
    private boolean bidNotify;

    public GMAdSlotGDTOption getGMAdSlotGDTOption() { return gdtOption; }
    public int getAdStyleType() { return adStyleType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getAdCount() { return adCount; }

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { slot.gdtOption = option; return this; }
        public Builder setAdStyleType(int type) { slot.adStyleType = type; return this; }
        public Builder setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        public Builder setAdCount(int count) { slot.adCount = Math.max(1, count); return this; }
        public Builder setBidNotify(boolean notify) { slot.bidNotify = notify; return this; }
        public GMAdSlotNative build() { return slot; }
    }
}
