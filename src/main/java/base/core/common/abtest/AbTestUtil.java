package base.core.common.abtest;

import android.content.Context;

import app.config.AbTestDataUtil;

/**
 * The A/B groups the server assigned (plate/user/moduleLayout/userModuleLayout, saved by
 * AbTestDataUtil), by experiment key.
 */
public class AbTestUtil {

    public static final String KEY_LOGIN = "login";
    public static final String KEY_WORK_DETAIL_SIGN_DIALOG = "workDetailSignDialog";
    public static final String KEY_SIGN_SUCCESS_FOLLOW_SERVICE = "signSuccessFollowService";

    /**
     * The login-guide group ("1" to "4", see LoginNavigator), null when none was assigned.
     */
    public static String getLoginAbTest(Context context) {
        // No context and no assignment both give null, so callers must check before comparing.
        return context == null ? null : AbTestDataUtil.getAbTestValue(context, KEY_LOGIN);
    }

    /**
     * The recommend-dialog style of the job detail ("1" is style A), "0" when none.
     */
    public static String getWorkDetailSignDialogAbTest(Context context) {
        return valueOrZero(context, KEY_WORK_DETAIL_SIGN_DIALOG);
    }

    /**
     * The follow-service group after applying; "0" means no follow-up.
     */
    public static String getSignSuccessFollowDServiceAbTest(Context context) {
        return valueOrZero(context, KEY_SIGN_SUCCESS_FOLLOW_SERVICE);
    }

    private static String valueOrZero(Context context, String key) {
        // A missing group becomes "0", so callers can compare with equals without a null check; no
        // saved value gives "0".
        String value = context == null ? null : AbTestDataUtil.getAbTestValue(context, key);
        return value == null ? "0" : value;
    }
}
