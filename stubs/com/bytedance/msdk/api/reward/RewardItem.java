// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api.reward;

import java.util.Map;

/** The reward a shown reward video reports. */
public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
