// Stand-in for Tencent Bugly's crash reporting (the served crashreport AAR reports to Bugly's own
// servers, which can't be had here, and its crash handler ends the process). It keeps the user
// data, user id and strategy, and on an uncaught exception it asks the app's CrashHandleCallback
// for extra data, records the crash in getCrashes(), then hands the exception on to the handler
// that was installed before it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {

    private static final Map<String, String> userData = new HashMap<>();
    private static final List<Map<String, String>> crashes = new ArrayList<>();
    private static String userId;
    private static String appId;
    private static UserStrategy strategy;

    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private final Context context;
        private String appChannel;
        private String appPackageName;
        private String appVersion;
        private boolean enableCatchAnrTrace;
        private String deviceID;
        private String deviceModel;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setAppChannel(String appChannel) { this.appChannel = appChannel; }

        public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }

        public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

        public void setEnableCatchAnrTrace(boolean enable) { this.enableCatchAnrTrace = enable; }

        public void setDeviceID(String deviceID) { this.deviceID = deviceID; }

        public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }

        public void setCrashHandleCallback(CrashHandleCallback callback) { this.crashHandleCallback = callback; }

        public String getAppChannel() { return appChannel; }

        public String getAppVersion() { return appVersion; }
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized Map<String, String> getUserData() {
        return new HashMap<>(userData);
    }

    public static synchronized List<Map<String, String>> getCrashes() {
        return new ArrayList<>(crashes);
    }

    public static synchronized String getAppId() {
        return appId;
    }

    /**
     * In this stub the debug flag and the context are ignored, and each call wraps whatever
     * default handler is currently set, so calling it twice records each crash twice; in Bugly,
     * the debug flag turns on the SDK's detailed log output.
     */
    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                record(e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    private static void record(Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        Map<String, String> crash = new HashMap<>();
        try {
            CrashHandleCallback callback = strategy == null ? null : strategy.crashHandleCallback;
            Map<String, String> extra = callback == null ? null : callback.onCrashHandleStart(0, e.getClass().getName(), e.getMessage(), stack.toString());
            if (extra != null) {
                crash.putAll(extra);
            }
        } catch (Throwable ignored) {
            Log.w("CrashReport", "crash callback failed", ignored);
        }
        synchronized (CrashReport.class) {
            crash.putAll(userData);
            crash.put("errorType", e.getClass().getName());
            crash.put("errorStack", stack.toString());
            crashes.add(crash);
        }
    }
}
