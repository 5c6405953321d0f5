package app.core.common.config;

import android.content.Context;

import app.config.SwitchInfoUtil;

/**
 * Server switches (resourceCenter/applet/switch/list, saved by SwitchInfoUtil) read by the screens.
 * <p>
 * Numbered switches are stored under their number as key: value "1" is on, "0" is off. A feature or
 * ad switch that was never sent counts as not hidden; an optional extra ({@link #isShow},
 * {@link #isFullAd}) that was never sent counts as off. Named switches hold a value; their keys are
 * the constants below.
 */
public class ActivityTypes {

    /**
     * Values are compared as exact text, so "1 " or "true" counts as neither on nor off.
     */
    public static final String ON = "1";
    public static final String OFF = "0";

    public static final String KEY_TODAY_ACTIVITY_TYPE = "todayActivityType";
    public static final String KEY_CONFIRM_SIGN_POP = "confirmSignPop";
    public static final String KEY_CONTRACT_WECHAT = "contractWechat";
    public static final String KEY_DAILY_EARN_MONEY_VIEW_JOB = "dailyEarnMoneyViewJobInteractions";
    public static final String KEY_SIGN_SUCCESS_FOLLOW_SERVICE = "signSuccessFollowService";
    public static final String KEY_SIGN_SUCCESS_EXIT_DIALOG = "signSuccessExitDialog";
    public static final String KEY_SIGN_SUCCESS_CONTRACT = "signSuccessContract";
    public static final String KEY_SIGN_IN_JUMP = "signInJumpType";
    public static final String KEY_SIMPLE_TASK = "simpleTask";
    public static final String KEY_NEWER_WELFARE = "newerWelfare";

    /** Values of {@link #KEY_SIGN_IN_JUMP}: where a successful application leads. */
    public static final String SIGN_IN_JUMP_SUCCESS = "1";
    public static final String SIGN_IN_JUMP_IM_WITH_MSG_CHANGE = "2";
    public static final String SIGN_IN_JUMP_IM_WITH_MSG_CHANGE_NO_TOP_BAR = "3";
    public static final String SIGN_IN_JUMP_IM_NO_MSG_NO_TOP_BAR = "4";
    public static final String SIGN_IN_JUMP_IM_ONLY_MSG_NO_TOP_BAR = "5";

    /**
     * A null context behaves like a switch that was never sent.
     */
    private static String value(Context context, String key) {
        if (context == null) {
            return null;
        }
        return SwitchInfoUtil.getSwitchValue(context, key);
    }

    /**
     * The default applies only when the key is absent or its value is null. An empty string is
     * returned as it is.
     */
    private static String value(Context context, String key, String defaultValue) {
        String value = value(context, key);
        return value == null ? defaultValue : value;
    }

    /**
     * Whether the feature switch with this number is off.
     */
    public static boolean isHidden(Context context, int switchId) {
        // Only an explicit "0" hides the feature. Absent, "1" or any other value keeps it visible.
        return OFF.equals(value(context, String.valueOf(switchId)));
    }

    /**
     * Whether the ad switch with this number is off.
     */
    public static boolean isHiddenAd(Context context, int switchId) {
        // Same rule as isHidden: only "0" counts as hidden.
        return OFF.equals(value(context, String.valueOf(switchId)));
    }

    /**
     * Whether the optional feature with this number is on.
     */
    public static boolean isShow(Context context, int switchId) {
        // Only an explicit "1" shows the feature. Absent or any other value counts as off, the
        // opposite default of isHidden.
        return ON.equals(value(context, String.valueOf(switchId)));
    }

    /**
     * Whether the ad slot with this number uses the full-screen ad.
     */
    public static boolean isFullAd(Context context, int switchId) {
        // Only an explicit "1" turns it on.
        return ON.equals(value(context, String.valueOf(switchId)));
    }

    /**
     * The running campaign type ("11" is the today-job campaign), "0" when none.
     */
    public static String getTodayActivityType(Context context) {
        // Compared as text by callers, so "11" and "011" are different types.
        return value(context, KEY_TODAY_ACTIVITY_TYPE, OFF);
    }

    /**
     * Template ids that skip the confirm popup before applying, null when not configured.
     */
    public static String getConfirmSignPop(Context context) {
        // There is no default here: an absent switch gives null, which callers must handle.
        return value(context, KEY_CONFIRM_SIGN_POP);
    }

    /**
     * The contract-WeChat group; "0" means no QR code dialog.
     */
    public static String getContractWechat(Context context) {
        return value(context, KEY_CONTRACT_WECHAT, OFF);
    }

    /**
     * The job-view interaction of the daily-earn campaign ("2" hides it), "0" when none.
     */
    public static String getDailyEarnMoneyViewJobInteractions(Context context) {
        return value(context, KEY_DAILY_EARN_MONEY_VIEW_JOB, OFF);
    }

    public static boolean isShowSignSuccessFollowService(Context context) {
        return ON.equals(value(context, KEY_SIGN_SUCCESS_FOLLOW_SERVICE));
    }

    public static boolean isShowSignSuccessExitDialog(Context context) {
        return ON.equals(value(context, KEY_SIGN_SUCCESS_EXIT_DIALOG));
    }

    public static boolean isShowSignSuccessContract(Context context) {
        return ON.equals(value(context, KEY_SIGN_SUCCESS_CONTRACT));
    }

    /**
     * These five checks read the same key, so at most one is true for a stored value. An absent or
     * unknown value matches none of them.
     */
    public static boolean isSignInJumpToSuccess(Context context) {
        return SIGN_IN_JUMP_SUCCESS.equals(value(context, KEY_SIGN_IN_JUMP));
    }

    public static boolean isSignInJumpToIMWithMsgChange(Context context) {
        return SIGN_IN_JUMP_IM_WITH_MSG_CHANGE.equals(value(context, KEY_SIGN_IN_JUMP));
    }

    public static boolean isSignInJumpToIMWithMsgChangeNoTopBar(Context context) {
        return SIGN_IN_JUMP_IM_WITH_MSG_CHANGE_NO_TOP_BAR.equals(value(context, KEY_SIGN_IN_JUMP));
    }

    public static boolean isSignInJumpToIMNoMsgNoTopBar(Context context) {
        return SIGN_IN_JUMP_IM_NO_MSG_NO_TOP_BAR.equals(value(context, KEY_SIGN_IN_JUMP));
    }

    public static boolean isSignInJumpToIMOnlyMsgNoTopBar(Context context) {
        return SIGN_IN_JUMP_IM_ONLY_MSG_NO_TOP_BAR.equals(value(context, KEY_SIGN_IN_JUMP));
    }

    /**
     * SwitchInfoUtil also copies this key into its own preference flag when saving, with the same
     * "1" rule.
     */
    public static boolean isSimpleTask(Context context) {
        return ON.equals(value(context, KEY_SIMPLE_TASK));
    }

    public static boolean isNewerWelfare(Context context) {
        return ON.equals(value(context, KEY_NEWER_WELFARE));
    }
}
