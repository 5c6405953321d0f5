// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    private int titleBarTheme;

    public int getTitleBarTheme() { return titleBarTheme; }

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        public Builder setTitleBarTheme(int theme) { option.titleBarTheme = theme; return this; }
        /**
         * Both setters are ignored here; the SDK's builder keeps them.
         */
        public Builder setIsPaid(boolean paid) { return this; }
        public Builder setAllowShowNotify(boolean allow) { return this; }
        public GMPangleOption build() { return option; }
    }
}
