// Stand-in for the MobTech SDK (com.mob; not served by Maven Central): keeps the privacy grant. Only the members the app calls.
package com.mob;

public final class MobSDK {
    private static volatile Boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static Boolean isPolicyGranted() {
        return policyGranted;
    }
}
