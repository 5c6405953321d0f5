// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

/** GDT-specific slot options. */
public class GMAdSlotGDTOption {
    private FrameLayout.LayoutParams nativeAdLogoParams;

    public FrameLayout.LayoutParams getNativeAdLogoParams() { return nativeAdLogoParams; }

    public static class Builder {
        private final GMAdSlotGDTOption option = new GMAdSlotGDTOption();

        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) { option.nativeAdLogoParams = params; return this; }
        public GMAdSlotGDTOption build() { return option; }
    }
}
