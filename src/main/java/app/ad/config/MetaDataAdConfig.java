package app.ad.config;

import android.content.pm.ApplicationInfo;

/**
 * The ad slot ids of an ordinary channel build (the plain meta-data keys).
 */
public class MetaDataAdConfig extends AdIdConfig {

    public MetaDataAdConfig(ApplicationInfo applicationInfo) {
        super(applicationInfo);
    }

    @Override
    protected String keyPrefix() {
        // Empty prefix, so keys are looked up exactly as given.
        return "";
    }
}
