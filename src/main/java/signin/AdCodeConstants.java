package signin;

import app.net.Backend;
import app.startup3.BaseInitializer;

/**
 * The ad slots of the sign-in centre and task pages (per ad network: CSJ = Pangle, YLH = GDT,
 * KS = Kuaishou), the texts their reward reports are signed with, and the two web pages of the
 * task centre. Also a start-up task, so the slot holder is loaded with the main group.
 */
public class AdCodeConstants extends BaseInitializer {

    // ---- sign-in / red-bag video slots (numeric) ----
    public static final long SIGN_AD_CODE = 946100001L;
    public static final long SIGN_FULL_AD_CODE = 946100002L;
    public static final long RED_BAG_AD_CODE = 946100003L;
    public static final long RED_BAG_FULL_AD_CODE = 946100004L;
    public static final long CSJ_REWARD_SIGN = 946100011L;
    public static final long CSJ_FULL_SIGN = 946100012L;
    public static final long CSJ_REWARD_RED_BAG = 946100013L;
    public static final long CSJ_FULL_RED_BAG = 946100014L;
    /**
     * These are longs because the ten-digit codes here exceed int's maximum of 2,147,483,647.
     */
    public static final long YLH_REWARD_SIGN = 9061000021L;
    public static final long YLH_REWARD_RED_BAG = 9061000022L;
    public static final long KS_REWARD_SIGN = 8061000031L;
    public static final long KS_REWARD_RED_BAG = 8061000032L;
    public static final long NATIVE_AD_CODE = 946100041L;

    // ---- task video slots ----
    public static final String CSJ_REWARD_CODE = "946100051";
    public static final String CSJ_REWARD_FINISH_TASK = "946100052";
    public static final String CSJ_REWARD_VIDEO_TASK = "946100053";
    public static final String CSJ_REWARD_OTHER_TASK = "946100054";
    public static final String YLH_REWARD_CODE = "9061000061";
    public static final String YLH_REWARD_FINISH_TASK = "9061000062";
    public static final String YLH_REWARD_VIDEO_TASK = "9061000063";
    public static final String YLH_REWARD_OTHER_TASK = "9061000064";
    public static final String KS_REWARD_CODE = "8061000071";
    public static final String KS_REWARD_FINISH_TASK = "8061000072";
    public static final String KS_REWARD_OTHER_TASK = "8061000073";

    // ---- aggregator placements and banners ----
    public static final String PLACER_REWARD_AD_SIGN = "102100081";
    public static final String PLACER_REWARD_AD_SIGN_NIO = "102100082";
    public static final String PLACER_FULL_AD_SIGN = "102100083";
    public static final String PLACER_FULL_AD_SIGN_NIO = "102100084";
    public static final String BANNER_FINISH_TASK = "946100091";
    public static final String BANNER_VIDEO_TASK = "946100092";
    public static final String BANNER_OTHER_TASK = "946100093";
    public static final String QUESTION_FINISH_AD_ID = "946100094";

    // ---- texts the reward reports are signed with ----
    public static final String TT_SIGN_VIDEO_SUCCESS_MSG = "tt_sign_video_success";
    public static final String TT_SIGN_VIDEO_FAIL_MSG = "tt_sign_video_fail";
    public static final String ylh_REWARD_MSG = "ylh_reward_video";
    public static final String YLH_SIGN_KEY = "ylh_sign_key";

    // ---- task centre pages ----
    public static final String TASK_WEB_URL = Backend.url() + "task/center.html";
    public static final String REWARD_WEB_URL = Backend.url() + "task/reward.html";

    @Override
    public String tag() {
        return "AdCodeConstants";
    }
}
