/*
 * Reads and writes the signed-in user's session, profile, chat and city values as strings in one
 * private SharedPreferences file, and reads device values from Build. All store access goes
 * through getString and setString, which give an empty result or skip the write when the Context
 * is null. Numbers are written with String.valueOf and parsed back by getInt, and the single flag
 * is stored as the text "true" or "false".
 */
package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * The signed-in user's record and the located/chosen city, kept as text values in one store
 * ({@link #DB_NAME}); PrefenceDao writes the login record into the same store through
 * {@link #setString}. Also answers the device's system values.
 */
public class DBUtil {

    /**
     * Other code that opens the same file name shares these keys, so renaming it leaves earlier
     * saved values unread.
     */
    public static final String DB_NAME = "qtsUserDB";

    /**
     * These key texts are what is on disk: renaming one makes its getter return the empty or 0
     * default for values saved under the old text.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_JWT = "jwtToken";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NAME = "name";
    public static final String KEY_SEX = "sex";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_SCHOOL_ID = "schoolId";
    public static final String KEY_SCHOOL_NAME = "schoolName";
    public static final String KEY_HX_USERNAME = "xname";
    public static final String KEY_HX_PASSWORD = "xpassword";
    public static final String KEY_TIM_USER_ID = "timName";
    public static final String KEY_TIM_PASSWORD = "timPassword";
    public static final String KEY_TIM_OFFICIAL_ACCOUNT = "timOfficialAccount";
    public static final String KEY_TIM_OFFICIAL_PHONE = "timOfficialPhone";
    public static final String KEY_HISTORY_SEND = "HistorySend";
    public static final String KEY_CITY_ID = "cityId";
    public static final String KEY_CITY_NAME = "cityName";
    public static final String KEY_MANUAL_CITY_ID = "manualSelectCityId";
    public static final String KEY_MAIN_STREAM_AD_SOURCE = "mainStreamAdSource";

    /**
     * Opens the store on each call; Android caches the SharedPreferences instance per file name,
     * so repeated calls share one in-memory copy.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Without a Context there is no store, so callers get an empty string rather than null;
        // the typed getters built on this then yield 0 or false.
        if (context == null) {
            return "";
        }
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void setString(Context context, String key, String value) {
        // A null Context drops the write, so a value set before a Context is available is lost.
        if (context == null) {
            return;
        }
        // Null is stored as "", so after setString(ctx, k, null) getString returns "" just as for
        // a key never written; apply() updates the in-memory copy at once and writes the file in
        // the background, so a read right after sees the new value.
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Missing, empty or non-numeric text gives 0, and spaces are trimmed: " 42 " gives 42, "abc"
     * gives 0, and "3000000000" overflows int and also gives 0. Because 0 also means unset, a
     * stored 0 cannot be told apart from no value.
     */
    private static int getInt(Context context, String key) {
        String value = getString(context, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- session ----

    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN);
    }

    public static void setToken(Context context, String token) {
        setString(context, KEY_TOKEN, token);
    }

    public static String getJwt(Context context) {
        return getString(context, KEY_JWT);
    }

    public static void setJwt(Context context, String jwt) {
        setString(context, KEY_JWT, jwt);
    }

    // ---- user ----

    public static String getPhone(Context context) {
        return getString(context, KEY_PHONE);
    }

    public static void setPhone(Context context, String phone) {
        setString(context, KEY_PHONE, phone);
    }

    public static int getUserId(Context context) {
        return getInt(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, int userId) {
        // The id is kept as decimal text, so 1234 becomes "1234" and -1 becomes "-1"; getInt
        // parses both back unchanged.
        setString(context, KEY_USER_ID, String.valueOf(userId));
    }

    public static String getName(Context context) {
        return getString(context, KEY_NAME);
    }

    public static void setName(Context context, String name) {
        setString(context, KEY_NAME, name);
    }

    public static int getSchoolId(Context context) {
        return getInt(context, KEY_SCHOOL_ID);
    }

    public static void setSchoolId(Context context, int schoolId) {
        setString(context, KEY_SCHOOL_ID, String.valueOf(schoolId));
    }

    public static String getSchoolName(Context context) {
        return getString(context, KEY_SCHOOL_NAME);
    }

    public static void setSchoolName(Context context, String schoolName) {
        setString(context, KEY_SCHOOL_NAME, schoolName);
    }

    public static String getHXUsername(Context context) {
        return getString(context, KEY_HX_USERNAME);
    }

    public static String getHXPassword(Context context) {
        return getString(context, KEY_HX_PASSWORD);
    }

    // ---- IM ----

    public static String getTIMUserId(Context context) {
        return getString(context, KEY_TIM_USER_ID);
    }

    public static void setTIMUserId(Context context, String userId) {
        setString(context, KEY_TIM_USER_ID, userId);
    }

    public static String getTIMPassword(Context context) {
        return getString(context, KEY_TIM_PASSWORD);
    }

    public static void setTIMPassword(Context context, String password) {
        setString(context, KEY_TIM_PASSWORD, password);
    }

    public static String getTIMOfficialAccount(Context context) {
        return getString(context, KEY_TIM_OFFICIAL_ACCOUNT);
    }

    public static void setTIMOfficialAccount(Context context, String account) {
        setString(context, KEY_TIM_OFFICIAL_ACCOUNT, account);
    }

    public static String getTIMOfficialPhone(Context context) {
        return getString(context, KEY_TIM_OFFICIAL_PHONE);
    }

    public static void setTIMOfficialPhone(Context context, String phone) {
        setString(context, KEY_TIM_OFFICIAL_PHONE, phone);
    }

    public static boolean getHistorySend(Context context) {
        // Only the exact text "true" reads as true; a missing key, "" or "TRUE" read as false.
        // String.valueOf in the setter writes lowercase, which matches this check.
        return "true".equals(getString(context, KEY_HISTORY_SEND));
    }

    public static void setHistorySend(Context context, boolean sent) {
        setString(context, KEY_HISTORY_SEND, String.valueOf(sent));
    }

    // ---- city ----

    public static int getCityId(Context context) {
        return getInt(context, KEY_CITY_ID);
    }

    public static void setCityId(Context context, int cityId) {
        setString(context, KEY_CITY_ID, String.valueOf(cityId));
    }

    public static String getCityName(Context context) {
        return getString(context, KEY_CITY_NAME);
    }

    public static void setCityName(Context context, String cityName) {
        setString(context, KEY_CITY_NAME, cityName);
    }

    /** The town the user chose by hand; 0 when none was chosen. */
    public static int getManualSelectCityId(Context context) {
        // Storing 0 through the setter reads the same as never choosing, which is the 0 test
        // SPUtil.getCityChanged relies on.
        return getInt(context, KEY_MANUAL_CITY_ID);
    }

    public static void setManualSelectCityId(Context context, int cityId) {
        setString(context, KEY_MANUAL_CITY_ID, String.valueOf(cityId));
    }

    /** The ad source of the main list (2 = the feed ad of the aggregator). */
    public static int getMainStreamAdSource(Context context) {
        return getInt(context, KEY_MAIN_STREAM_AD_SOURCE);
    }

    public static void setMainStreamAdSource(Context context, int source) {
        setString(context, KEY_MAIN_STREAM_AD_SOURCE, String.valueOf(source));
    }

    // ---- device ----

    public static String getSystemModel() {
        // The device values come straight from android.os.Build and need no Context.
        return Build.MODEL;
    }

    public static String getSystemBrand() {
        return Build.BRAND;
    }

    public static String getSystemProduct() {
        return Build.PRODUCT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        // SDK_INT is the API level as an int, suited to comparison with Build.VERSION_CODES;
        // RELEASE above is display text.
        return Build.VERSION.SDK_INT;
    }
}
