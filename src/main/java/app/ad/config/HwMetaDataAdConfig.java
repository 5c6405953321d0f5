package app.ad.config;

import android.content.pm.ApplicationInfo;

/**
 * The ad slot ids of a phone maker's store build (manufacture codes "1" and "21"): the meta-data
 * keys start with "HW_".
 */
public class HwMetaDataAdConfig extends AdIdConfig {

    public HwMetaDataAdConfig(ApplicationInfo applicationInfo) {
        super(applicationInfo);
    }

    @Override
    protected String keyPrefix() {
        // The key "QTS_YLH_AD_SPLASH_ID" is read as "HW_QTS_YLH_AD_SPLASH_ID".
        return "HW_";
    }
}
