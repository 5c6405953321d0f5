/*
 * Keeps the app's small settings in three SharedPreferences stores reached through
 * SharedPrefsHelper: SP_NAME for profile, location, switch values and the browse counter, SP_POPUP
 * for dialog marks, and SP_PERMISSION for permission-request marks. Most methods are a getter and
 * setter pair on one private key with a fixed default, and string setters pass values through str
 * so null is written as an empty string. Once-a-day marks store today's date as "yyyy-MM-dd" text
 * and compare it on read, so a mark lapses when the local date changes. The browse counter works
 * with its dialog mark: browsing raises the count, and showing the dialog or a successful
 * application resets it.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.SharedPrefsHelper;

/**
 * The app's small stored values (SharedPreferences through SharedPrefsHelper, file "qtsprf"):
 * privacy consent, location, user flags, once-a-day popup marks, permission-request marks.
 * Every getter reads the key its setter writes.
 */
public class SPUtil {

    /**
     * The generic methods take any store name, so callers can reach keys outside the ones defined
     * here.
     */
    public static final String SP_NAME = "qtsprf";
    /**
     * Dialog date marks live in their own store, apart from SP_NAME.
     */
    public static final String SP_POPUP = "qtsPopup";
    /**
     * Holds only booleans, keyed per permission and scene code by requestKey or passed in
     * directly.
     */
    public static final String SP_PERMISSION = "qtsPermission";

    /**
     * These key texts are what is on disk: renaming one makes its getter fall back to the default
     * for values saved under the old text.
     */
    private static final String KEY_PRIVACY = "privacyAgreed";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LOCATION_CITY = "locationCity";
    private static final String KEY_LOCATION_CITY_ID = "locationCityId";
    private static final String KEY_LOCATION_ADDRESS = "locationAddress";
    private static final String KEY_AUTH_STATUS = "authStatus";
    private static final String KEY_PERFECT_RESUME = "perfectResume";
    private static final String KEY_PERFECT_INTERN_RESUME = "perfectInternResume";
    private static final String KEY_HEALTH_CERTIFICATE = "healthCertificate";
    private static final String KEY_HEAD_IMG = "headImg";
    private static final String KEY_COMPANY_PAY_NOTIFY = "companyPayNotify";
    /**
     * Same text as DBUtil.KEY_SEX but in a different file, so the two are separate values.
     */
    private static final String KEY_SEX = "sex";
    private static final String KEY_SCHOOL_TYPE = "schoolType";
    private static final String KEY_ZM_SCORE = "zmScore";
    private static final String KEY_BIND_ACCOUNT_INFO = "bindAccountInfo";
    private static final String KEY_CHANCE = "chance";
    private static final String KEY_LINEUP_COUNT = "lineupCount";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_ALIPAY_AUTH_USER_ID = "alipayAuthUserId";
    private static final String KEY_WECHAT_AUTH_OPEN_ID = "wechatAuthOpenId";
    private static final String KEY_START_POSITION = "startPosition";
    private static final String KEY_NEWER_WELFARE = "newerWelfareFlag";
    private static final String KEY_NEWER_WELFARE_LAST_DAY_POP = "newerWelfareLastDayPop";
    private static final String KEY_SMALL_TASK_AB = "smallTaskAB";
    private static final String KEY_SIMPLIFY_SWITCH = "simplifySwitch";
    private static final String KEY_SIGN_IN_TAB_INDEX = "signInTabIndex";
    private static final String KEY_TASK_HOME_NEW_TASK_POPUP = "taskHomeNewTaskPopup";
    private static final String KEY_DIRECTIONAL_TICKET_DATE = "directionalTicketDate";
    private static final String KEY_TODAY_BROWSER_JOBS = "todayHasBrowserJobs";
    private static final String KEY_SUBSIDY_DIALOG_DATE = "subsidyDialogDate";
    private static final String KEY_SIGN_SUCCESS_RECOMMEND_DATE = "signSuccessRecommendDialogDate";
    private static final String KEY_RECOMMEND_JOB_DATE = "recommendJobDialogDate";
    private static final String KEY_BROWSE_NOT_SIGN_TIMES = "browseWorkDetailNotSignTimes";
    private static final String KEY_WORK_DETAIL_SIGN_DIALOG_DATE = "workDetailSignDialogDate";

    /** Work details browsed without applying before the recommend dialog is due. */
    public static final int BROWSE_NOT_SIGN_LIMIT = 3;

    /**
     * Each call passes a store name, so one helper instance serves all three stores.
     */
    private static final SharedPrefsHelper SP = SharedPrefsHelper.INSTANCE;

    /**
     * Formats the current moment in the device's default time zone; Locale.CHINA only fixes the
     * digits, so two calls on the same local day give equal text. A new formatter per call avoids
     * sharing a SimpleDateFormat, which is not thread-safe, between threads.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Turns null into "" before a write, so string getters then read "" instead of their default:
     * setLocationCity(ctx, null) makes getLocationCity(ctx, "X") return "", not "X".
     */
    private static String str(String value) {
        return value == null ? "" : value;
    }

    // ---- generic values ----

    public static String getStringValue(Context context, String spName, String key, String defaultValue) {
        // Returns the caller's default when the key is absent from the named store.
        return SP.getString(context, spName, key, defaultValue);
    }

    public static void setStringValue(Context context, String spName, String key, String value) {
        // Null is stored as "" like the typed setters.
        SP.putString(context, spName, key, str(value));
    }

    public static boolean getBoolValue(Context context, String spName, String key, boolean defaultValue) {
        return SP.getBoolean(context, spName, key, defaultValue);
    }

    public static void setBoolValue(Context context, String spName, String key, boolean value) {
        SP.putBoolean(context, spName, key, value);
    }

    public static String getStringPopupValue(Context context, String key, String defaultValue) {
        // A null or empty key returns the default without touching the store; setStringPopupValue
        // has no such check.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return SP.getString(context, SP_POPUP, key, defaultValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        SP.putString(context, SP_POPUP, key, str(value));
    }

    public static boolean getBoolPopupValue(Context context, String key, boolean defaultValue) {
        return SP.getBoolean(context, SP_POPUP, key, defaultValue);
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        SP.putBoolean(context, SP_POPUP, key, value);
    }

    // ---- privacy consent ----

    public static boolean getPrivacy(Context context) {
        // Defaults to false, so until an answer is stored the user counts as not having agreed.
        return SP.getBoolean(context, SP_NAME, KEY_PRIVACY, false);
    }

    /** Stores the user's answer to the privacy policy (the privacy screen writes it). */
    public static void setPrivacy(Context context, boolean agreed) {
        SP.putBoolean(context, SP_NAME, KEY_PRIVACY, agreed);
    }

    // ---- location ----

    public static String getLongitude(Context context) {
        // Coordinates are kept as text, so callers parse them; an empty result means none was
        // stored.
        return SP.getString(context, SP_NAME, KEY_LONGITUDE, "");
    }

    public static void setLongitude(Context context, String longitude) {
        SP.putString(context, SP_NAME, KEY_LONGITUDE, str(longitude));
    }

    public static String getLatitude(Context context) {
        return SP.getString(context, SP_NAME, KEY_LATITUDE, "");
    }

    public static void setLatitude(Context context, String latitude) {
        SP.putString(context, SP_NAME, KEY_LATITUDE, str(latitude));
    }

    public static String getLocationCity(Context context) {
        // Uses "" as the fallback; the two-argument form lets a caller supply its own placeholder
        // city name.
        return getLocationCity(context, "");
    }

    public static String getLocationCity(Context context, String defaultValue) {
        return SP.getString(context, SP_NAME, KEY_LOCATION_CITY, defaultValue);
    }

    public static void setLocationCity(Context context, String city) {
        SP.putString(context, SP_NAME, KEY_LOCATION_CITY, str(city));
    }

    /** Whether the user picked a city by hand (the city picker stores its town). */
    public static boolean getCityChanged(Context context) {
        // Reads DBUtil's store, not this one: true when a non-zero manual town id is stored there,
        // so an id of 0 counts as unchanged.
        return DBUtil.getManualSelectCityId(context) != 0;
    }

    public static long getLocationCityId(Context context) {
        // Stored as a long with a 0 default, so 0 means no located city id yet; this value is
        // separate from DBUtil's int city id.
        return SP.getLong(context, SP_NAME, KEY_LOCATION_CITY_ID, 0L);
    }

    public static void setLocationCityId(Context context, long cityId) {
        SP.putLong(context, SP_NAME, KEY_LOCATION_CITY_ID, cityId);
    }

    public static String getLocationAddress(Context context) {
        return SP.getString(context, SP_NAME, KEY_LOCATION_ADDRESS, "");
    }

    public static void setLocationAddress(Context context, String address) {
        SP.putString(context, SP_NAME, KEY_LOCATION_ADDRESS, str(address));
    }

    // ---- user ----

    public static String getAuthStatus(Context context) {
        // An unset status reads as "NOT_SUBMIT" rather than empty, so a fresh install or cleared
        // store shows that value.
        return SP.getString(context, SP_NAME, KEY_AUTH_STATUS, "NOT_SUBMIT");
    }

    public static void setAuthStatus(Context context, String status) {
        SP.putString(context, SP_NAME, KEY_AUTH_STATUS, str(status));
    }

    public static boolean getPerfectResume(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_PERFECT_RESUME, false);
    }

    public static void setPerfectResume(Context context, boolean perfect) {
        SP.putBoolean(context, SP_NAME, KEY_PERFECT_RESUME, perfect);
    }

    public static boolean getPerfectInternResume(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_PERFECT_INTERN_RESUME, false);
    }

    public static void setPerfectInternResume(Context context, boolean perfect) {
        SP.putBoolean(context, SP_NAME, KEY_PERFECT_INTERN_RESUME, perfect);
    }

    public static String getHealthCertificete(Context context) {
        return SP.getString(context, SP_NAME, KEY_HEALTH_CERTIFICATE, "");
    }

    public static void setHealthCertificete(Context context, String certificate) {
        SP.putString(context, SP_NAME, KEY_HEALTH_CERTIFICATE, str(certificate));
    }

    public static String getHeadImage(Context context) {
        return SP.getString(context, SP_NAME, KEY_HEAD_IMG, "");
    }

    /** The head image getHeadImage reads. */
    public static void setHeadImg(Context context, String headImg) {
        SP.putString(context, SP_NAME, KEY_HEAD_IMG, str(headImg));
    }

    public static boolean getCompanyPayNotify(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_COMPANY_PAY_NOTIFY, false);
    }

    public static void setCompanyPayNotify(Context context, boolean notify) {
        SP.putBoolean(context, SP_NAME, KEY_COMPANY_PAY_NOTIFY, notify);
    }

    public static String getSex(Context context) {
        return SP.getString(context, SP_NAME, KEY_SEX, "");
    }

    public static void setSex(Context context, String sex) {
        SP.putString(context, SP_NAME, KEY_SEX, str(sex));
    }

    public static String getSchoolType(Context context) {
        return SP.getString(context, SP_NAME, KEY_SCHOOL_TYPE, "");
    }

    public static void setSchoolType(Context context, String schoolType) {
        SP.putString(context, SP_NAME, KEY_SCHOOL_TYPE, str(schoolType));
    }

    public static int getZmScore(Context context) {
        // Int values default to 0, so an unset score or count cannot be told apart from a stored
        // 0.
        return SP.getInt(context, SP_NAME, KEY_ZM_SCORE, 0);
    }

    public static void setzmScore(Context context, int zmScore) {
        SP.putInt(context, SP_NAME, KEY_ZM_SCORE, zmScore);
    }

    public static String getBindAccountInfo(Context context) {
        return SP.getString(context, SP_NAME, KEY_BIND_ACCOUNT_INFO, "");
    }

    public static void setBindAccountInfo(Context context, String midSource) {
        SP.putString(context, SP_NAME, KEY_BIND_ACCOUNT_INFO, str(midSource));
    }

    public static int getChance(Context context) {
        return SP.getInt(context, SP_NAME, KEY_CHANCE, 0);
    }

    public static void setChance(Context context, int chance) {
        SP.putInt(context, SP_NAME, KEY_CHANCE, chance);
    }

    public static int getLineupCount(Context context) {
        return SP.getInt(context, SP_NAME, KEY_LINEUP_COUNT, 0);
    }

    public static void setLineupCount(Context context, int count) {
        SP.putInt(context, SP_NAME, KEY_LINEUP_COUNT, count);
    }

    public static String getCuid(Context context) {
        return SP.getString(context, SP_NAME, KEY_CUID, "");
    }

    public static void setCuid(Context context, String cuid) {
        SP.putString(context, SP_NAME, KEY_CUID, str(cuid));
    }

    /** The Alipay user id of the last Alipay authorisation (stored by setAlipayAuthUserId). */
    public static String getAlipayAuthOpenId(Context context) {
        return SP.getString(context, SP_NAME, KEY_ALIPAY_AUTH_USER_ID, "");
    }

    public static void setAlipayAuthUserId(Context context, String userId) {
        SP.putString(context, SP_NAME, KEY_ALIPAY_AUTH_USER_ID, str(userId));
    }

    public static String getWechatAuthOpenId(Context context) {
        return SP.getString(context, SP_NAME, KEY_WECHAT_AUTH_OPEN_ID, "");
    }

    public static void setWechatAuthOpenId(Context context, String openId) {
        SP.putString(context, SP_NAME, KEY_WECHAT_AUTH_OPEN_ID, str(openId));
    }

    public static String getStartPosition(Context context) {
        return SP.getString(context, SP_NAME, KEY_START_POSITION, "");
    }

    public static void setStartPosition(Context context, String startPosition) {
        SP.putString(context, SP_NAME, KEY_START_POSITION, str(startPosition));
    }

    // ---- switches and A/B groups (written when they are fetched) ----

    /** Whether the user still gets the newcomer welfare. */
    public static boolean getNerWelfareFlag(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_NEWER_WELFARE, false);
    }

    public static void setNerWelfareFlag(Context context, boolean flag) {
        SP.putBoolean(context, SP_NAME, KEY_NEWER_WELFARE, flag);
    }

    public static boolean getShowNewerWelfareLastDayPop(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_NEWER_WELFARE_LAST_DAY_POP, false);
    }

    public static void setShowNewerWelfareLastDayPop(Context context, boolean show) {
        SP.putBoolean(context, SP_NAME, KEY_NEWER_WELFARE_LAST_DAY_POP, show);
    }

    /** The small-task A/B group: true for group B. */
    public static boolean getSmallTaskAB(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_SMALL_TASK_AB, false);
    }

    public static void setSmallTaskAB(Context context, boolean groupB) {
        SP.putBoolean(context, SP_NAME, KEY_SMALL_TASK_AB, groupB);
    }

    /** Whether the simplified home is switched on. */
    public static boolean getSimplifySwitch(Context context) {
        return SP.getBoolean(context, SP_NAME, KEY_SIMPLIFY_SWITCH, false);
    }

    public static void setSimplifySwitch(Context context, boolean on) {
        SP.putBoolean(context, SP_NAME, KEY_SIMPLIFY_SWITCH, on);
    }

    /** The main screen's tab of the sign-in centre. */
    public static int getSignInTabIndex(Context context) {
        return SP.getInt(context, SP_NAME, KEY_SIGN_IN_TAB_INDEX, 0);
    }

    public static void setSignInTabIndex(Context context, int index) {
        SP.putInt(context, SP_NAME, KEY_SIGN_IN_TAB_INDEX, index);
    }

    public static boolean getTaskHomeNewTaskPopup(Context context) {
        // Defaults to true, unlike the other flags here: the new-task popup is on until false is
        // stored.
        return SP.getBoolean(context, SP_NAME, KEY_TASK_HOME_NEW_TASK_POPUP, true);
    }

    public static void setTaskHomeNewTaskPopup(Context context, boolean popup) {
        SP.putBoolean(context, SP_NAME, KEY_TASK_HOME_NEW_TASK_POPUP, popup);
    }

    public static String getDirectionalTicketDate(Context context) {
        // Passes null as the default, so this returns null when no date was ever stored, but ""
        // after a set with null because str stores "".
        return SP.getString(context, SP_NAME, KEY_DIRECTIONAL_TICKET_DATE, null);
    }

    public static void setDirectionalTicketDate(Context context, String date) {
        SP.putString(context, SP_NAME, KEY_DIRECTIONAL_TICKET_DATE, str(date));
    }

    public static String getTodayHasBrowserJobs(Context context) {
        return SP.getString(context, SP_NAME, KEY_TODAY_BROWSER_JOBS, "");
    }

    public static void setTodayHasBrowserJobs(Context context, String jobs) {
        SP.putString(context, SP_NAME, KEY_TODAY_BROWSER_JOBS, str(jobs));
    }

    // ---- once-a-day marks ----

    public static boolean getTodayHasShowSubsidyDialog(Context context) {
        // True only when the stored text equals today's date string; an empty or earlier date
        // reads false, so the dialog is due again on the next local day.
        return today().equals(SP.getString(context, SP_POPUP, KEY_SUBSIDY_DIALOG_DATE, ""));
    }

    public static void setTodayHasShowSubsidyDialog(Context context) {
        // Writes today's date; a second call on the same day changes nothing visible.
        SP.putString(context, SP_POPUP, KEY_SUBSIDY_DIALOG_DATE, today());
    }

    public static boolean getTodayHasShowSignSuccessRecommendDialog(Context context) {
        return today().equals(SP.getString(context, SP_POPUP, KEY_SIGN_SUCCESS_RECOMMEND_DATE, ""));
    }

    public static void setTodayHasShowSignSuccessRecommendDialog(Context context) {
        SP.putString(context, SP_POPUP, KEY_SIGN_SUCCESS_RECOMMEND_DATE, today());
    }

    /** Whether the recommend-job dialog was shown today (setRecommendJobShowed records it). */
    public static boolean isShowRecommendJobDialogToday(Context context) {
        return today().equals(SP.getString(context, SP_POPUP, KEY_RECOMMEND_JOB_DATE, ""));
    }

    public static void setRecommendJobShowed(Context context, boolean showed) {
        // False stores "", which never equals a date, so the dialog counts as not shown today;
        // true stores today's date.
        SP.putString(context, SP_POPUP, KEY_RECOMMEND_JOB_DATE, showed ? today() : "");
    }

    // ---- work details browsed without applying ----

    public static boolean isBrowserWorkDetailNotSignTimesReached(Context context) {
        // With the limit at 3, counts 0, 1 and 2 give false and 3 or more give true.
        return SP.getInt(context, SP_NAME, KEY_BROWSE_NOT_SIGN_TIMES, 0) >= BROWSE_NOT_SIGN_LIMIT;
    }

    public static void increaseBrowserWorkDetailNotSignTimes(Context context) {
        // Reads the count, adds one and writes it back; nothing caps it, so it keeps growing past
        // the limit until signSuccess or workDetailSignDialogShowed resets it.
        SP.putInt(context, SP_NAME, KEY_BROWSE_NOT_SIGN_TIMES, SP.getInt(context, SP_NAME, KEY_BROWSE_NOT_SIGN_TIMES, 0) + 1);
    }

    /** An application went through: the browse count starts again. */
    public static void signSuccess(Context context) {
        // Only the count is reset; the day's dialog date mark is left as it is.
        SP.putInt(context, SP_NAME, KEY_BROWSE_NOT_SIGN_TIMES, 0);
    }

    /** The sign dialog is due once the browse limit is reached, at most once a day. */
    public static boolean workDetailSignDialogShouldShow(Context context) {
        // Both conditions must hold: after three browses with no dialog today this returns true,
        // but once workDetailSignDialogShowed has run today it returns false until the next date,
        // even if the count climbs back to 3.
        return isBrowserWorkDetailNotSignTimesReached(context)
                && !today().equals(SP.getString(context, SP_POPUP, KEY_WORK_DETAIL_SIGN_DIALOG_DATE, ""));
    }

    public static void workDetailSignDialogShowed(Context context) {
        // Records today's date and resets the count, so the next dialog needs both three more
        // browses and a new day.
        SP.putString(context, SP_POPUP, KEY_WORK_DETAIL_SIGN_DIALOG_DATE, today());
        SP.putInt(context, SP_NAME, KEY_BROWSE_NOT_SIGN_TIMES, 0);
    }

    // ---- permission requests (per scene code) ----

    public static boolean getBooleanPermission(Context context, String key, boolean defaultValue) {
        // Per-key access to the permission store for keys not built by requestKey.
        return SP.getBoolean(context, SP_PERMISSION, key, defaultValue);
    }

    public static void setBooleanPermission(Context context, String key, boolean value) {
        SP.putBoolean(context, SP_PERMISSION, key, value);
    }

    private static String requestKey(String permission, long code) {
        // One key per permission word and scene code: requestKey("camera", 4) gives
        // "hasRequest_camera_4", so each scene keeps its own mark.
        return "hasRequest_" + permission + "_" + code;
    }

    public static boolean hasRequestCallPermission(Context context, long code) {
        // False until the matching setter runs; the setters only store true, so nothing here
        // clears a mark.
        return SP.getBoolean(context, SP_PERMISSION, requestKey("call", code), false);
    }

    public static void setHasRequestCallPermission(Context context, long code) {
        SP.putBoolean(context, SP_PERMISSION, requestKey("call", code), true);
    }

    public static boolean hasRequestLocationPermission(Context context, long code) {
        return SP.getBoolean(context, SP_PERMISSION, requestKey("location", code), false);
    }

    public static void setHasRequestLocationPermission(Context context, long code) {
        SP.putBoolean(context, SP_PERMISSION, requestKey("location", code), true);
    }

    public static boolean hasRequestExternalPermission(Context context, long code) {
        return SP.getBoolean(context, SP_PERMISSION, requestKey("external", code), false);
    }

    public static void setHasRequestExternalPermission(Context context, long code) {
        SP.putBoolean(context, SP_PERMISSION, requestKey("external", code), true);
    }

    public static boolean hasRequestCameraPermission(Context context, long code) {
        return SP.getBoolean(context, SP_PERMISSION, requestKey("camera", code), false);
    }

    public static void setHasRequestCameraPermission(Context context, long code) {
        SP.putBoolean(context, SP_PERMISSION, requestKey("camera", code), true);
    }
}
