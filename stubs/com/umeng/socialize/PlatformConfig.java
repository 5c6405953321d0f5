// Stand-in for the Umeng SDKs (com.umeng.*; common 9.x is on Maven Central but reports to remote servers, share/login is not served): analytics kept in memory, third-party login answered from a setting. Only the members the app calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/** App ids of the share/login platforms. */
public final class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
        CONFIGS.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }

    public static String[] getConfig(SHARE_MEDIA platform) {
        return CONFIGS.get(platform);
    }
}
