/*
 * Base class for a startup task whose work is split into four hooks: main-thread init, background
 * init, and a privacy variant of each. The final perform methods wrap the hooks, and each checks a
 * done flag that it sets before the hook runs, so a hook is entered at most once per flag, whether
 * or not it throws. A privacy hook runs either together with its regular hook when harmony is
 * true, or later through the matching perform...Only method. When the static logEnabled switch is
 * on, each perform method records wall-clock and thread CPU durations.
 */
package app.startup3;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * 初始化任务基类
 */
public abstract class BaseInitializer implements InitTask {

    /**
     * Set before the hook runs, so a hook that throws is not retried by a second call.
     */
    public boolean syncInitDone = false;
    public boolean asyncInitDone = false;
    // 隐私相关状态
    public boolean privacyInitDone = false;
    /**
     * Set by performAsyncInit when harmony is true, or by performPrivacyAsyncInitOnly; whichever
     * sets it first makes the other skip onPrivacyAsyncInit.
     */
    public boolean privacyAsyncInitDone = false;
    // 主线程初始化耗时
    public long initTime = -1L;
    // 异步初始化耗时
    public long asyncInitTime = -1L;
    // 主线程初始化线程耗时
    public long threadInitTime = -1L;
    // 异步初始化线程耗时
    public long threadAsyncInitTime = -1L;

    public final long getAsyncInitTime() {
        return asyncInitTime;
    }

    public final long getInitTime() {
        return initTime;
    }

    public final long getThreadAsyncInitTime() {
        return threadAsyncInitTime;
    }

    public final long getThreadInitTime() {
        return threadInitTime;
    }

    /**
     * Background variant of the tag; for example, a tag of "Net" gives "Net-Async".
     */
    @NonNull
    private String asyncTag() {
        return tag() + "-Async";
    }

    /**
     * Measures CPU time of the calling thread only; comparing it with realtimeMillis shows how
     * long a hook waited rather than computed.
     */
    public static long threadCpuTime() {
        return SystemClock.currentThreadTimeMillis();
    }

    /**
     * Counts time since boot including deep sleep, so wall-clock changes do not affect durations.
     */
    public static long realtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Static, so one switch covers every initializer; the timing fields keep -1 while it is off.
     */
    public static boolean logEnabled;

    public static void setEnableLog(boolean enable) {
        logEnabled = enable;
    }

    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return PROCESS_MAIN;
    }
    /**
     * 当前应用进程id
     */
    public int curProcess = PROCESS_UNSET;

    public void setCurProcess(int curProcess) {
        this.curProcess = curProcess;
    }

    /**
     * 主线程初始化操作，默认空操作
     */
    public void onInit(Application context) {
    }

    /**
     * 异步线程初始化操作，默认空操作
     */
    public void onAsyncInit(Application context) {
    }

    /**
     * 隐私主线程初始化
     */
    public void onPrivacyInit(Application context) {
    }

    /**
     * 隐私异步初始化
     */
    public void onPrivacyAsyncInit(Application context) {
    }

    /**
     * 主线程执行初始化任务
     */
    @MainThread
    public final void performInit(Application app, boolean harmony) {
        if (syncInitDone) {
            return;
        }
        syncInitDone = true;

        long startCpuTime = 0;
        long startTime = 0;
        if (logEnabled) {
            startCpuTime = threadCpuTime();
            startTime = realtimeMillis();
        }
        try {
            onInit(app);
            // onPrivacyInit runs only if onInit returns normally; if onInit throws,
            // privacyInitDone stays false and performPrivacyInitOnly can still run the hook later.
            if (harmony) {
                privacyInitDone = true;
                onPrivacyInit(app);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (logEnabled) {
            initTime = realtimeMillis() - startTime;
            threadInitTime = threadCpuTime() - startCpuTime;
        }
    }

    @WorkerThread
    public final synchronized void performAsyncInit(Application app, boolean harmony) {
        if (asyncInitDone) {
            return;
        }
        asyncInitDone = true;

        long startCpuTime = 0;
        long startTime = 0;
        if (logEnabled) {
            startCpuTime = threadCpuTime();
            startTime = realtimeMillis();
        }
        try {
            onAsyncInit(app);
            if (harmony) {
                privacyAsyncInitDone = true;
                onPrivacyAsyncInit(app);
            }
        } catch (Throwable throwable) {
        }

        if (logEnabled) {
            asyncInitTime = realtimeMillis() - startTime;
            threadAsyncInitTime = threadCpuTime() - startCpuTime;
        }
    }

    /**
     * 隐私同意后，执行同步初始化任务
     */
    public final void performPrivacyInitOnly(Application app) {
        if (privacyInitDone) {
            return;
        }
        privacyInitDone = true;

        long startCpuTime = 0;
        long startTime = 0;
        if (logEnabled) {
            startCpuTime = threadCpuTime();
            startTime = realtimeMillis();
        }
        try {
            onPrivacyInit(app);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (logEnabled) {
            // Adds to the time recorded by performInit: 12 ms from onInit plus 5 ms here leaves
            // initTime at 17.
            initTime = initTime + realtimeMillis() - startTime;
            threadInitTime = threadInitTime + threadCpuTime() - startCpuTime;
        }

    }

    public final void performPrivacyAsyncInitOnly(Application app) {
        // Already true if performAsyncInit ran with harmony and reached the privacy step, so the
        // hook is not repeated.
        if (privacyAsyncInitDone) {
            return;
        }
        privacyAsyncInitDone = true;

        long startCpuTime = 0;
        long startTime = 0;
        if (logEnabled) {
            startCpuTime = threadCpuTime();
            startTime = realtimeMillis();
        }
        try {
            onPrivacyAsyncInit(app);
        } catch (Throwable throwable) {
        }

        if (logEnabled) {
            asyncInitTime += realtimeMillis() - startTime;
            threadAsyncInitTime += threadCpuTime() - startCpuTime;
        }
    }

}
