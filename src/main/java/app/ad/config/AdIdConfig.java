package app.ad.config;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * The ad slot ids of this build, read from the manifest meta-data; each channel kind reads its
 * own keys ({@link #keyPrefix()} before the common key name).
 */
public abstract class AdIdConfig {

    protected final Bundle metaData;

    protected AdIdConfig(ApplicationInfo applicationInfo) {
        // A missing ApplicationInfo or meta-data becomes an empty Bundle, so getAdId returns ""
        // rather than throwing.
        this.metaData = applicationInfo == null || applicationInfo.metaData == null ? new Bundle() : applicationInfo.metaData;
    }

    /** The prefix of this channel kind's meta-data keys. */
    protected abstract String keyPrefix();

    /** The slot id stored under the key (e.g. "QTS_YLH_AD_SPLASH_ID"), or "" when there is none. */
    public String getAdId(String key) {
        // Uses get, not getString, because numeric manifest values come back as numbers.
        // String.valueOf turns them into text.
        Object value = metaData.get(keyPrefix() + key);
        return value == null ? "" : String.valueOf(value);
    }
}
