// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth.utils.security;

/** Hook-framework checks: looks for Xposed/Substrate classes and stack frames. */
public final class CheckHook {
    private CheckHook() {
    }

    public static boolean isHookByJar() {
        return classPresent("de.robv.android.xposed.XposedBridge") || classPresent("com.saurik.substrate.MS");
    }

    public static boolean isHookByStack() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            if (c.startsWith("de.robv.android.xposed") || c.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }

    private static boolean classPresent(String name) {
        try {
            Class.forName(name, false, CheckHook.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
