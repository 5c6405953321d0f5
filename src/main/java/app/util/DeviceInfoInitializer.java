/*
 * Sets up the Umeng SDK around a stored Android ID: androidId copies the SDK's ID into app storage
 * when none is saved, and initUM writes the saved ID into the SDK's DeviceConfig by reflection,
 * reads the app key from manifest metadata, picks a channel and calls UMConfigure.init.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdatix.common.util.AppUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.lang.reflect.Field;

/**
 * 友盟初始化及设备androidId相关处理
 */
public class DeviceInfoInitializer {

    /**
     * Empty until initUM reads the manifest; stays empty if that lookup fails.
     */
    public static String umAppKey = "";

    /**
     * Acts only when the app has no stored ID, and saves the SDK's ID under "androidid" when that
     * one is non-empty.
     */
    public static void androidId(Context context) {
        String eqsdid = AppUtil.getDeviceAndroidId(context);
        if (TextUtils.isEmpty(eqsdid)) {
            String umid = DeviceConfig.getAndroidId(context);
            if (!TextUtils.isEmpty(umid)) {
                AppUtil.saveDeviceInfo(context, "androidid", umid);
            }

            String name = "app:" + eqsdid + "  um:" + umid;
        }
    }

    public static String getChannel() {
        String sidChannelName = ChannelConfig.channel;
        // An empty channel, or the text null in any letter case, falls back to 998.
        if (TextUtils.isEmpty(sidChannelName) || "null".equals(sidChannelName.toLowerCase())) {
            sidChannelName = "998";//设置默认渠道号
        }
        return sidChannelName;
    }

    public static void initUM(Context context){
        // 将应用保存的androidId写入友盟DeviceConfig
        String eqsdid = AppUtil.getDeviceAndroidId(context);
        if (!TextUtils.isEmpty(eqsdid)) {
            try {
                // Writes the private static field sAndroidID; for a static field the object passed
                // to set is ignored. Any failure is swallowed and the SDK keeps its own value.
                Field field = DeviceConfig.class.getDeclaredField("sAndroidID");
                field.setAccessible(true);
                field.set(DeviceConfig.class, eqsdid);
            } catch (Exception e) {
            }
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            umAppKey = appInfo.metaData.getString("UM_KEY");
            umAppKey = StringUtil2.getMetaData(umAppKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        UMConfigure.init(context, umAppKey, getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
