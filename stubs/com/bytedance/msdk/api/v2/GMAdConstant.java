// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.v2;

public class GMAdConstant {
    public static final int TITLE_BAR_THEME_LIGHT = 0;
    public static final int TITLE_BAR_THEME_DARK = 1;

    public enum ADULT_STATE {
        AGE_ADULT, AGE_UNDER_ADULT
    }
}
