// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth.manager;

import java.util.HashMap;
import java.util.Map;

/** SDK feature switches. */
public final class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();
    private final Map<String, Object> features = new HashMap<>();

    private FeatureManager() {
    }

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        features.put(key, value);
    }

    public synchronized Object get(String key) {
        return features.get(key);
    }
}
