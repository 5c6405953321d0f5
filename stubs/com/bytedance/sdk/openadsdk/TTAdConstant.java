// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; not served by Maven Central): loads succeed with a blank ad view, reward and full-screen videos report reward and close when shown. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;
    int TITLE_BAR_THEME_LIGHT = 0;
    int TITLE_BAR_THEME_DARK = 1;
    int NETWORK_STATE_MOBILE = 1;
    int NETWORK_STATE_WIFI = 4;

    /** Scenes passed to showRewardVideoAd. */
    enum RitScenes {
        HOME_OPEN_BONUS, HOME_SVIP_BONUS, HOME_GIFT_BONUS, HOME_GET_PROPS, HOME_TRY_PROPS,
        HOME_GET_BONUS, GAME_REDUCE_WAITING, GAME_MORE_KANS, GAME_FINISH_REWARDS, GAME_GIFT_BONUS,
        CUSTOMIZE_SCENES
    }
}
