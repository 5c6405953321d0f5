/*
 * Gathers static helpers for device identifiers, installed-app checks, app launching and location
 * settings. Identifiers such as oaid, zxOaid, zxid, imei and configDeviceId are kept as strings in
 * the "QtsDeviceInfo" preference file through saveDeviceInfo and getSavedDeviceInfo. The fallback
 * deviceId and the isOaidBack and isZxOaidBack flags sit in "qtsprf". Two asynchronous sources
 * supply an oaid. The MdidSdkHelper callback stores "oaid" and calls reportZxOaidChange, while the
 * ZXManager callbacks reach storeZxId, which stores "zxOaid" and calls reportOaidChange. Each
 * report compares its value with the other source's stored value and, when they differ, may post a
 * message through DingDingPostUtil.
 */
package com.obdatix.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obdatix.common.commonpage.PageFragment;
import com.obdatix.common.entity.DingRobot;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zx.sdk.api.PermissionCallback;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDChangedListener;
import com.zx.sdk.api.ZXIDListener;
import com.zx.sdk.api.ZXManager;

import app.AppConfig;
import app.api2.ApplyApi;
import app.util.ChannelConfig;
import app.util.DingDingPostUtil;
import app.util.SharedPrefsHelper;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.core.common.util.client.ClientInfo;
import app.util.log.LogUtils;
import app.net.ApiFactory;
import config.remote.RemoteConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class AppUtil {

    public static final String TAG = "AppUtil";

    /**
     * Generated once per class load as "qts" plus a random UUID with its hyphens removed, 35
     * characters in all. It differs on every process start, so it only stays stable after getIMEI
     * or getPrePrivacyAgreeDeviceId has written it into the "deviceId" preference.
     */
    public static String fallbackDeviceId = "qts" + UUID.randomUUID().toString().replace("-", "");
    /**
     * getIMEI substitutes this for "null~" when the telephony id was null; the trailing "~" keeps
     * the separator before the Android ID.
     */
    public static String imeiNullReplacement = "000000000000000~";
    /**
     * getIMEI substitutes this for "~null" when the Android ID was null; the leading "~" keeps the
     * separator.
     */
    public static String suffixNullReplacement = "~0000000000000000";

    /**
     * Becomes true once InitCert succeeds, so later initOaidSdk calls skip the certificate step.
     * It stays false if InitCert returns false or throws an Error, and the next call then tries
     * again.
     */
    public static boolean certInited = false;

    ///// Zx Id //////
    public static void updateZxOaid(Context context, String oaid) {
        // Runs with a fresh oaid from the MdidSdkHelper callback, so the comparison is made
        // against whatever zxOaid storeZxId has already saved.
        AppUtil.reportZxOaidChange(context, oaid);
    }

    public static void onZxIdReceived(ZXID zxid, Context context) {
        // Single entry for both the one-time getZXID result and the later change notifications
        // registered in setupZXId.
        AppUtil.storeZxId(zxid, context);
    }

    /**
     * The identifier arrives later in onSupport, not when this method returns. An Error thrown by
     * either SDK call is printed rather than passed to the caller.
     */
    public static void initOaidSdk(final Context context) {
        if (!certInited) {
            try {
                // The certificate text comes from remote configuration under oaidCertKey, with an
                // empty string when that value is absent.
                certInited = MdidSdkHelper.InitCert(context, RemoteConfig.getValue(RemoteConfig.oaidCertKey, ""));
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    boolean isSupport = idSupplier.isSupported();
                    String oaid = idSupplier.getOAID();

                    // Set even when the id is unsupported or empty. reportOaidChange uses this
                    // flag to tell "not answered yet" apart from "answered with nothing".
                    SharedPrefsHelper.INSTANCE.putBoolean(context, "qtsprf", "isOaidBack", true);
                    // Only a supported, non-empty oaid overwrites the stored "oaid". That value is
                    // then compared against the stored zxOaid.
                    if (isSupport && !TextUtils.isEmpty(oaid)) {
                        //oaid sdk
                        AppUtil.saveDeviceInfo(context, "oaid", oaid);
                        AppUtil.updateZxOaid(context, oaid);
                    }
                }
            });
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public static IWXAPI wxApi;

    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles ACTION_VIEW for the
        // alipays: URI, so the result is true only when at least one handler exists.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Returns "" when context is null, when key is empty, when nothing is stored, or when the read
     * throws, so callers test the result with TextUtils.isEmpty.
     */
    public static String getSavedDeviceInfo(Context context, String key) {
        String strValue = "";
        if ((context != null && !TextUtils.isEmpty(key))) {
            try {
                strValue = SPUtil.getStringValue(context, "QtsDeviceInfo", key, "");
                if (!TextUtils.isEmpty(strValue)) {
                    return strValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strValue;
    }

    /**
     * 卸载应用程序
     *
     * @param packageName
     * @param context
     */
    public static void deleteApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the system uninstall screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getApiSignFailedMessage() {
        StringBuffer info = new StringBuffer();
        // After a fixed label it joins, with hyphens, the client id, app version and build
        // version, then the device model, brand, product, OS version and SDK version from DBUtil,
        // in that order. warningApiSignFailed sends this line.
        info.append("验签失败了")
                .append("-")
                .append(ClientInfo.id)
                .append("-")
                .append(AppConfig.appVersion)
                .append("-")
                .append(ChannelConfig.buildVersion)
                .append("-")
                .append(DBUtil.getSystemModel())
                .append("-")
                .append(DBUtil.getSystemBrand())
                .append("-")
                .append(DBUtil.getSystemProduct())
                .append("-")
                .append(DBUtil.getSystemVersion())
                .append("-")
                .append(DBUtil.getSdkVersion());
        return info.toString();
    }

    /**
     * Returns the first non-empty value among imei1, imei2 and meid. For example, {imei1: "",
     * imei2: "B"} gives "B", while a null map or all-empty values give "". The casts rely on the
     * String values that getIMEIforO and getImeiAndMeid put.
     */
    public static String selectImei(Map map1) {
        if (map1 != null) {
            String imei1 = (String) map1.get("imei1");
            String imei2 = (String) map1.get("imei2");
            String meid = (String) map1.get("meid");
            if (!TextUtils.isEmpty(imei1)) return imei1;
            if (!TextUtils.isEmpty(imei2)) return imei2;
            if (!TextUtils.isEmpty(meid)) return meid;
        }
        return "";
    }

    public static boolean isValidId(String id) {
        // Rejects empty text and the all-zero form, both with and without hyphens. Any other text,
        // however it is formed, counts as valid in reportOaidChange and reportZxOaidChange.
        if (TextUtils.isEmpty(id) ||
                "00000000-0000-0000-0000-000000000000".equals(id)
                || "00000000000000000000000000000000".equals(id)) {
            return false;
        }
        return true;
    }

    public static String getAppInfo(Context context) {
        // A null context gives "contextIsNull" and a failed lookup of the app's own package gives
        // "". Otherwise the result is the package name and version name on two lines.
        if (context == null) {
            return "contextIsNull";
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "应用包名：" + pi.packageName + "\n应用版本：" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel() {
        String channel = ChannelConfig.channel;
        // Falls back to "998" when the build channel is empty or is the literal text "null" in any
        // letter case.
        if (TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase())) {
            channel = "998";
        }
        return channel;
    }

    /**
     * The unhashed id is computed once and cached under "configDeviceId", so an oaid that arrives
     * later does not change it. The base is the stored oaid when there is one, otherwise the
     * pre-privacy-agree fallback id, with AppConfig.deviceIdSuffix appended. Every call returns
     * the MD5 of the cached value.
     */
    public static String getConfigDeviceID(Context context) {
        String deviceId = AppUtil.getSavedDeviceInfo(context, "configDeviceId");
        if (TextUtils.isEmpty(deviceId)) {
            if (TextUtils.isEmpty(AppUtil.getDeviceOaid(context))) {
                deviceId = AppUtil.getPrePrivacyAgreeDeviceId(context) + AppConfig.deviceIdSuffix;
            } else {
                deviceId = AppUtil.getDeviceOaid(context) + AppConfig.deviceIdSuffix;
            }
            AppUtil.saveDeviceInfo(context, "configDeviceId", deviceId);
        }
        return StringUtil2.stringToMD5(deviceId);
    }

    public static int getCurVersionCode(Context context) {
        // 21 is returned unchanged when the app's own package cannot be found.
        int result = 21;
        try {
            result = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentZXId(Context context) {
        // Like the three getters below, this reads one key from "QtsDeviceInfo" and returns ""
        // when that key was never stored.
        return getSavedDeviceInfo(context, "zxid");
    }

    public static String getDeviceAndroidId(Context context) {
        return getSavedDeviceInfo(context, "androidid");
    }

    public static String getDeviceImei(Context context) {
        return getSavedDeviceInfo(context, "imei");
    }

    public static String getDeviceOaid(Context context) {
        return getSavedDeviceInfo(context, "oaid");
    }

    /**
     * Returns the "deviceId" cached in "qtsprf" when there is one. Otherwise, with
     * READ_PHONE_STATE granted, it builds "<deviceId>~<ANDROID_ID>"; without the permission it
     * uses fallbackDeviceId. The result is then cached, so the first call fixes the value for
     * every later call.
     */
    public static String getIMEI(Context mContext) {
        String _sIMEI = SPUtil.getStringValue(mContext, "qtsprf", "deviceId", "");
        if (StringUtil2.isEmpty(_sIMEI)) {
            TelephonyManager telename = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    // String concatenation turns a null part into the text "null", which the
                    // finally block then rewrites.
                    _sIMEI = telename.getDeviceId() + "~" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and exception. The value is lower-cased first, so a null
                // part reads "null"; for example "null~abc" becomes "000000000000000~abc". Only
                // one side is rewritten: "null~null" becomes "000000000000000~null".
                if (!StringUtil2.isEmpty(_sIMEI)) {
                    _sIMEI = _sIMEI.toLowerCase();
                    if (_sIMEI.contains("null~")) {
                        _sIMEI = _sIMEI.replace("null~", imeiNullReplacement);
                    } else if (_sIMEI.contains("~null")) {
                        _sIMEI = _sIMEI.replace("~null", suffixNullReplacement);
                    }
                } else {
                    _sIMEI = fallbackDeviceId;
                }
                // Each time the id is first computed, this also starts the oaid SDK and captures
                // the imei.
                AppUtil.saveThreeDeviceInfo(mContext);
            }
            SPUtil.setStringValue(mContext, "qtsprf", "deviceId", _sIMEI);
        }
        return _sIMEI;
    }

    public static String getIMEIMultiple(Context context) {
        String imei = "";
        // The lookup depends on the API level. Below 23 it asks for a single device id, 23 to 25
        // read system properties with a fallback per slot, and 26 and above call getImei per slot.
        // The pre-23 path returns null without the permission, while both map paths go through
        // selectImei.
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            imei = AppUtil.getImeiOrMeid(context);
        } else if (version < Build.VERSION_CODES.O) {
            Map map = AppUtil.getImeiAndMeid(context);
            imei = AppUtil.selectImei(map);
        } else {
            Map map = AppUtil.getIMEIforO(context);
            imei = AppUtil.selectImei(map);
        }
        return imei;
    }


    @TargetApi(26)
    public static Map getIMEIforO(Context context) {
        Map<String, String> map = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei1 = tm.getImei(0);
            String imei2 = tm.getImei(1);

            // 两个IMEI都为空时，使用MEID
            if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
                String meid = tm.getMeid();//使用MEID
                map.put("meid", meid);
            } else {
                map.put("imei1", imei1);
                map.put("imei2", imei2);
            }
        }
        return map;
    }

    @TargetApi(23)
    public static Map getImeiAndMeid(Context context) {
        Map<String, String> map = new HashMap<>();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                //获取SystemProperties的方法
                Method get = c.getMethod("get", String.class, String.class);
                String gsm = (String) get.invoke(null, "ril.gsm.imei", "");
                String meid = (String) get.invoke(null, "ril.cdma.meid", "");
                map.put("meid", meid);
                if (!TextUtils.isEmpty(gsm)) {
                    //the value of gsm like:xxxxxx,xxxxxx
                    String Array[] = gsm.split(",");
                    if (Array != null && Array.length > 0) {
                        map.put("imei1", Array[0]);
                        if (Array.length > 1) {
                            map.put("imei2", Array[1]);
                        } else {
                            map.put("imei2", tm.getDeviceId(1));
                        }
                    } else {
                        map.put("imei1", tm.getDeviceId(0));
                        map.put("imei2", tm.getDeviceId(1));
                    }

                } else {
                    map.put("imei1", tm.getDeviceId(0));
                    map.put("imei2", tm.getDeviceId(1));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Single-slot lookup used below API 23. It returns null without the permission or without a
     * telephony service.
     */
    public static String getImeiOrMeid(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            }
        }
        return null;
    }

    public static String getLastZXId(Context context) {
        // Holds the zxid that storeZxId replaced most recently.
        return getSavedDeviceInfo(context, "last_zxid");
    }

    /**
     * Caches the raw device id under "originIMEI" in "qtsprf", without the Android ID and without
     * the null rewriting that getIMEI applies. An empty result is also written, so the next call
     * reads "" and looks the id up again; callers get the text "imei is empty" instead of an empty
     * string.
     */
    public static String getOriginIMEI(Context mContext) {
        String _sIMEI = SPUtil.getStringValue(mContext, "qtsprf", "originIMEI", "");
        if (StringUtil2.isEmpty(_sIMEI)) {
            TelephonyManager telename = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    _sIMEI = telename.getDeviceId();
                }
            } catch (Exception e) {
            }
            SPUtil.setStringValue(mContext, "qtsprf", "originIMEI", _sIMEI);
        }
        if (StringUtil2.isEmpty(_sIMEI)) {
            return "imei is empty";
        }
        return _sIMEI;
    }

    /**
     * Shares the "deviceId" key with getIMEI, so whichever of the two runs first decides the
     * value. When the key is empty it stores fallbackDeviceId without touching telephony.
     */
    public static String getPrePrivacyAgreeDeviceId(Context context) {
        String deviceId = SharedPrefsHelper.INSTANCE.getString(context, "qtsprf", "deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = fallbackDeviceId;
            SharedPrefsHelper.INSTANCE.putString(context, "qtsprf", "deviceId", deviceId);
        }
        return deviceId;
    }

    /**
     * Runs after storeZxId has saved a new zxOaid. When oaid is invalid and zxOaid is valid, it
     * posts a zxOaid-only message. When both are valid but differ, it posts a mismatch message.
     * When oaid is valid and zxOaid is invalid, it posts an oaid-valid message.
     */
    public static void reportOaidChange(Context context, String zxOaid) {
        String oaid = getSavedDeviceInfo(context, "oaid");
        boolean hasOaidSdkBack = SharedPrefsHelper.INSTANCE.getBoolean(context, "qtsprf", "isOaidBack", false);

        // oaid sdk尚未返回，或两者取值一致时不上报
        if (TextUtils.isEmpty(oaid) && !hasOaidSdkBack) {
            return;
        }

        // An empty oaid with the isOaidBack flag set gets past here and then fails isValidId
        // below.
        if (oaid.equals(zxOaid)) {
            return;
        }

        //oaid sdk无效，卓信sdk有效才去上报，因为oaid sdk有效了，会回调updateZxOaid。
        if (!isValidId(oaid)) {
            if (isValidId(zxOaid)) {
                String info = "卓信oaid有效获取，zxOaid:" + zxOaid;
                // DingDingPostUtil is initialised right before each post, so every path that
                // reports does its own setup.
                DingDingPostUtil.getInstance().init(context, false,
                        "YOUR_DINGTALK_ACCESS_TOKEN",
                        "YOUR_DINGTALK_SECRET");
                DingDingPostUtil.getInstance().postInfo(context, info);
            }
            return;
        }
        String info;
        if (isValidId(zxOaid)) {
            info = "oaid sdk和卓信sdk获取oaid不一致，oaid:" + oaid + "，zxOaid:" + zxOaid;
        } else {
            info = "oaid sdk有效获取，oaid:" + oaid + "，卓信sdk无效获取，zxOaid：" + zxOaid;
        }
        DingDingPostUtil.getInstance().init(context, false,
                "YOUR_DINGTALK_ACCESS_TOKEN",
                "YOUR_DINGTALK_SECRET");
        DingDingPostUtil.getInstance().postInfo(context, info);
    }

    /**
     * Mirrors reportOaidChange with the roles swapped: it takes the new oaid, compares it with the
     * stored zxOaid, and is gated by isZxOaidBack. A stored zxOaid "abc" with a new oaid "xyz"
     * posts a mismatch message. An invalid stored zxOaid with a valid oaid posts an oaid-only
     * message.
     */
    public static void reportZxOaidChange(Context context, String oaid) {
        String zxOaid = getSavedDeviceInfo(context, "zxOaid");
        boolean hasZxOaidBack = SharedPrefsHelper.INSTANCE.getBoolean(context, "qtsprf", "isZxOaidBack", false);

        if (TextUtils.isEmpty(zxOaid) && !hasZxOaidBack) {
            return;
        }
        if (zxOaid.equals(oaid)) {
            return;
        }
        if (!isValidId(zxOaid)) {
            if (isValidId(oaid)) {
                String info = "oaid sdk有效获取，oaid:" + oaid;
                DingDingPostUtil.getInstance().init(context, false,
                        "YOUR_DINGTALK_ACCESS_TOKEN",
                        "YOUR_DINGTALK_SECRET");
                DingDingPostUtil.getInstance().postInfo(context, info);
            }
            return;
        }
        String info;
        if (isValidId(oaid)) {
            info = "oaid sdk和卓信sdk获取oaid不一致，oaid:" + oaid + "，zxOaid:" + zxOaid;
        } else {
            info = "卓信sdk有效获取，zxOaid:" + zxOaid + "，oaid sdk无效获取，oaid：" + oaid;
        }
        DingDingPostUtil.getInstance().init(context, false,
                "YOUR_DINGTALK_ACCESS_TOKEN",
                "YOUR_DINGTALK_SECRET");
        DingDingPostUtil.getInstance().postInfo(context, info);
    }

    public static boolean isAppAvailable(Context ctx, String packageName) {
        // An empty name gives false without a scan; otherwise every installed package is checked
        // for an exact name match.
        if (TextUtils.isEmpty(packageName))
            return false;
        final PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    public static boolean isDTalkClientAvailable(Context ctx) {
        // Same scan as isAppAvailable, with the package fixed to com.alibaba.android.rimet.
        final PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.alibaba.android.rimet"))
                    return true;
            }
        }
        return false;
    }

    public static boolean isLocationAble(Context cxt) {
        if (cxt == null) {
            return false;
        }
        boolean result = false;
        // From API 19 it reads LOCATION_MODE and treats any mode other than off as enabled; a
        // missing setting gives false. Older versions count location as enabled when the list of
        // allowed providers is not empty.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure
                        .getInt(cxt.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            String locationProviders = Settings.Secure
                    .getString(cxt.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                return true;
            } else {
                return false;
            }
        }
        return result;
    }

    /**
     * @param context
     * @return true 表示开启
     */
    public static boolean isOpenLocationPermission(Context context) {
        // Checks only ACCESS_FINE_LOCATION, so a grant of coarse location alone returns false.
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isQQClientAvailable(Context ctx) {
        // Scans the installed packages for com.tencent.mobileqq. launchQQ and launchQQChat use
        // this check before launching.
        final PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    public static boolean isQQClientInstalled(Context ctx) {
        // Performs the same scan as isQQClientAvailable.
        final PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    public static boolean isWeChatAppInstalled(final Context context) {
        // Each call replaces the shared wxApi field. When the IWXAPI reports the app as not
        // installed, it falls back to a case-insensitive scan for com.tencent.mm.
        wxApi = WXAPIFactory.createWXAPI(context, "Your WeChat AppId");
        if (wxApi.isWXAppInstalled()) {
            return true;
        }

        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void saveZxId(Context context, String zxId) {
        AppUtil.saveDeviceInfo(context, "zxid", zxId);
    }

    public static void saveLastZxId(Context context, String zxId) {
        AppUtil.saveDeviceInfo(context, "last_zxid", zxId);
    }

    public static void storeZxId(ZXID zxid, Context context) {
        // Set before anything else so that both report methods know the ZX side has answered.
        // zxOaid is saved and reported only when it is non-empty and differs from the stored
        // value.
        SharedPrefsHelper.INSTANCE.putBoolean(context, "qtsprf", "isZxOaidBack", true);
        String oaid = zxid.getOpenid();
        String oldZxOaid = AppUtil.getSavedDeviceInfo(context, "zxOaid");
        if (!TextUtils.isEmpty(oaid) && !oldZxOaid.equals(oaid)) {
            AppUtil.saveDeviceInfo(context, "zxOaid", oaid);
            // 先保存zxOaid，再上报
            reportOaidChange(context, oaid);
        }

        String oldZxId = AppUtil.getCurrentZXId(context);
        if (!TextUtils.isEmpty(oldZxId)) {
            String newZxId = zxid.getValue();
            // For example, a stored zxid "A" with a new "B" saves last_zxid "A" and zxid "B",
            // while an unchanged "A" writes nothing. The very first zxid is stored without
            // touching last_zxid.
            if (!oldZxId.equals(newZxId)) {
                AppUtil.saveLastZxId(context, oldZxId);
                AppUtil.saveZxId(context, newZxId);
            }
        } else {
            AppUtil.saveZxId(context, zxid.getValue());
        }
    }
    ///// Zx Id //////


    public static void launchApp(Context context, String packageName) {
        // Any exception from the lookup or from startActivity is caught and only logged, so the
        // user sees nothing when the launch fails.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchApp failed e=" + e.getMessage());
        }
    }

    public static void launchDingding(Context context) {
        // Same pattern as launchApp, with the package fixed to com.alibaba.android.rimet.
        try {
            Intent dintent = context.getPackageManager().getLaunchIntentForPackage("com.alibaba.android.rimet");
            context.startActivity(dintent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchWeixin failed e=" + e.getMessage());
        }
    }

    public static void launchPhone(Context context, String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
            // toast covers any failure to start it, such as a tel: URI that no activity handles.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortStr("电话号码有误，请确认后重试");
        }
    }

    public static void launchQQ(final Context context) {
        if (context == null) return;

        if (!isQQClientAvailable(context)) {
            ToastUtil.showShortStr("请先安装QQ");
            return;
        }

        try {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The launch happens 1000 ms later, outside the reach of this try block.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    context.startActivity(intent);
                }
            }, 1000);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchQQ failed e=" + e.getMessage());
        }
    }

    /**
     * Opens a chat through the mqqwpa URL only when the remote switch is on, or when qqNumber is
     * in the remote id list; otherwise it just launches the app. qq goes into the URL, while
     * qqNumber serves only the list check, so qqNumber 123 matches the entry "123".
     */
    public static void launchQQChat(final Context context, final String qq, long qqNumber) {
        if (context == null) return;

        if (!isQQClientAvailable(context)) {
            ToastUtil.showShortStr("请先安装QQ");
            return;
        }

        // 开关
        if (!RemoteConfig.qqPartJobEnabled) {
            // id匹配上
            List<String> ids = RemoteConfig.qqPartJobIds;
            if (ids == null || !ids.contains(String.valueOf(qqNumber))) {
                // 否则就去启动QQ
                launchQQ(context);
                return;
            }
        }

        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Runs 1000 ms after the call on the caller's Looper, the same way launchQQ
                    // does.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web";
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "launchQQ failed e=" + e.getMessage());
        }
    }

    public static void launchWeixin(Context context) {
        try {
            // Same pattern as launchApp, with the package fixed to com.tencent.mm.
            Intent wintent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(wintent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchWeixin failed e=" + e.getMessage());
        }
    }

    public static void saveDeviceInfo(Context context, String key, String value) {
        // A null context or an empty key makes this a no-op. Values are stored as given, empty
        // strings included, and a write exception is printed.
        if ((context != null && !TextUtils.isEmpty(key))) {
            try {
                SPUtil.setStringValue(context, "QtsDeviceInfo", key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveThreeDeviceInfo(Context context) {
        // The oaid SDK is started only while no oaid is stored, so once its callback has saved
        // one, this method does not start it again.
        if (TextUtils.isEmpty(AppUtil.getDeviceOaid(context))) {
            try {
                AppUtil.initOaidSdk(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The imei is fetched only with READ_PHONE_STATE and only while none is stored, so an
        // empty result leads to another attempt on the next call.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && TextUtils.isEmpty(AppUtil.getDeviceImei(context))) {
            try {
                String imei = AppUtil.getIMEIMultiple(context);
                AppUtil.saveDeviceInfo(context, "imei", imei);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppConfig.debug) {
            StringBuilder info = new StringBuilder();
            info.append("\n imei = " + AppUtil.getSavedDeviceInfo(context, "imei"));
            info.append("\n androidid = " + AppUtil.getSavedDeviceInfo(context, "androidid"));
            info.append("\n oaid = " + AppUtil.getSavedDeviceInfo(context, "oaid"));
        }
    }

    public static void setupZXId(final Context context) {
        // Both the change listener and the one-time getZXID result end in onZxIdReceived, so
        // storeZxId compares against stored values and writes nothing when the same id arrives
        // twice. A failed lookup and an unauthorised result are both ignored.
        ZXManager.setEnable(true);
        // 不展示权限申请弹窗
        ZXManager.allowPermissionDialog(false);

        ZXManager.addZXIDChangedListener(new ZXIDChangedListener() {
            @Override
            public void onChange(ZXID zxid) {
                onZxIdReceived(zxid, context);
            }
        });

        ZXManager.checkPermission(null, new PermissionCallback() {
            @Override
            public void onAuthorized() {
                ZXManager.getZXID(new ZXIDListener() {
                    @Override
                    public void onSuccess(ZXID zxid) {
                        onZxIdReceived(zxid, context);
                    }

                    @Override
                    public void onFailed(int error, String errMsg) {
                    }

                });
            }

            @Override
            public void onUnauthorized() {

            }
        });
    }

    public static void toLocation(Activity activity) {
        // Opens the system location settings without waiting for a result.
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }


    public static void warningApiSignFailed() {
        // 不阻断
        ApiFactory.create(ApplyApi.class).apiSignFailed(new DingRobot(getApiSignFailedMessage())).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse<String>>>() {
                    @Override
                    public void accept(Response<BaseResponse<String>> response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(TAG, "warningApiSignFailed failed e=" + throwable.getMessage());
                    }
                });
    }

    /**
     * @param fragment 必须保证传入的fragment不为空！否则打不开定位界面！
     */
    public static void toLocation(@Nullable PageFragment fragment, int type) {
        // A null fragment makes this a no-op. Otherwise the result returns to the fragment's
        // onActivityResult with type as the request code.
        if (fragment != null) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivityForResult(intent, type);
        }
    }

    /**
     * @param activity 必须保证传入的activity不为空！否则打不开定位界面！
     * @param type     activity.startActivityForResult回调类型
     */
    public static void toLocation(@Nullable Activity activity, int type) {
        // A null activity makes this a no-op.
        if (activity != null) {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, type);
        }

    }
}
