/*
 * Warms up the WebView engine ahead of first use. preloadWebView stores the user agent and cache
 * choice in static fields. On API 23 and up it also registers a one-shot idle handler on the main
 * looper. That handler loads the agreement page in a throwaway WebView built with those settings
 * and destroys it when progress reaches 100. startChromiumEngine instead reaches the platform
 * WebView provider through reflection and calls its engine start method. It falls back to the same
 * page load when the provider or the method cannot be found.
 */
package app.webview;

import android.app.Application;
import android.os.Build;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Arrays;

public class WebViewPreloader {


    public static final String TAG = "WebViewPreLoadManager";
	/**
	 * Computed once, when the class initialises, from Backend.url(); later changes to that value
	 * are not seen here.
	 */
	public static final String AGREEMENT_URL = app.net.Backend.url() + "agreement/ruleAndUserAgreement.html";
    public static String userAgent = "";
    /**
     * preloadWebView sets this before registering its idle handler, so each later page load uses
     * the latest values.
     */
    public static boolean useCache = false;

	public static void warmUp(final Application application) {
        preloadAgreementPage(application);
    }

    @SuppressWarnings("unchecked")
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        try {
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Class<?> superClazz = clazz.getSuperclass();
            if (superClazz == null) {
                return null;
            }
            return findMethod(superClazz, methodName, parameterTypes);
        }
    }

    public static <T> T invokeMethod(Class<?> cls, String methodName, Class[] parameterTypes, Object[] args) {
        T result = null;
        // Any null argument or a length mismatch returns null without touching reflection.
        if (cls == null || methodName == null || parameterTypes == null || args == null
                || parameterTypes.length != args.length) {
            return result;
        }

        try {
            Method method = findMethod(cls, methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                // cls is passed as the receiver, which reflection ignores for static methods such
                // as getProvider. The cast to T is unchecked, so a wrong type fails at the caller,
                // not here.
                result = (T) method.invoke(cls, args);
            }
        } catch (Throwable t) {
            String msg = "Invoke " + methodName + "(" + Arrays.toString(parameterTypes) + ") of " + cls + " error";
        }
        // Any failure while finding or invoking the method leaves the result null.
        return result;
    }

    public static void preloadAgreementPage(Application application) {
        WebView webView = WebViewFactory.createWebView(application,userAgent,useCache);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At full progress the WebView drops its clients and is destroyed, so it only ever
                // serves to warm the engine.
                if (newProgress == 100) {
                    webView.setWebViewClient(null);
                    webView.setWebChromeClient(null);
                    webView.destroy();
                }
            }

        });
        webView.loadUrl(AGREEMENT_URL);
}

    /**
     * Starts the chromium engine through the WebView provider; falls back to
     * preloading the agreement page when the provider or method is missing.
     * @param application
     */
    public static void startChromiumEngine(Application application) {
        try {
            long s = SystemClock.uptimeMillis();

            Class<?> cls = Class.forName("android.webkit.WebViewFactory");
            // getProvider is static, so passing the class as receiver works; a null result means
            // the provider could not be reached.
            Object obj = invokeMethod(cls, "getProvider", new Class[0], new Object[0]);
            if (obj == null) {
                preloadAgreementPage(application);
                return;
            }
            Method method = findMethod(obj.getClass(), "startYourEngines", new Class[]{boolean.class});
            if (method == null) {
                preloadAgreementPage(application);
            }else {
                method.setAccessible(true);
                // Calls startYourEngines(true) on the provider instance.
                method.invoke(obj, true);
            }
            String msg = "Start chromium engine complete: " + ((SystemClock.uptimeMillis() - s)) + " ms";
        } catch (Throwable ignored) {
        }
    }

    public static void preloadWebView(Application application,String ua, boolean p_useCache) {
        WebViewPreloader.userAgent = ua;
        WebViewPreloader.useCache = p_useCache;
        try {
            // Looper.getQueue exists only from API 23, so below that nothing is preloaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                application.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {

                    @Override
                    public boolean queueIdle() {
					WebViewPreloader.warmUp(application);
                        // Returning false removes the handler after its first run, so each call
                        // warms up at most once.
                        return false;
                    }

                });
            }
        } catch (Throwable ignored) {
        }
    }

}
