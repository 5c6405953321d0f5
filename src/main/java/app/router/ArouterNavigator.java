package app.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

import app.main.common.route.FlutterJumpConfig;
import route.util.JumpHelper;

/**
 * The app's one way to open a screen: {@code ArouterNavigator.newInstance(path).withXxx(...).navigation(...)}.
 * <p>
 * A path starting with "/" goes through ARouter (aliases in {@link RouteAliases}, interceptors such as the
 * login gate, then the screen's @Route). Any other path (a server "jump key" such as "QTSThird" or "TUIA")
 * is handed to the {@link CustomNavigation} a module registered with {@link #setCustomNavigation}.
 * {@link #init} must run once at start-up (ThirdServiceInit) before the first navigation; it also reads the
 * Flutter jump config and fetches the server jump map used by JumpHelper and RouterInterceptor.
 */
public class ArouterNavigator {

    /**
     * Handles the paths ARouter cannot route (no leading "/"), with the extras collected so far.
     */
    public interface CustomNavigation {
        void performCustomNavigation(String url, Bundle bundle);
    }

    /**
     * Volatile: written at start-up or by a module, read on any thread that navigates.
     */
    private static volatile CustomNavigation customNavigation;
    private static volatile Application application;

    private final String path;
    /**
     * Each builder owns its bundle; getBundle hands out the live one, so changes made through it
     * are sent too.
     */
    private final Bundle bundle = new Bundle();

    private ArouterNavigator(String path) {
        this.path = path;
    }

    public static ArouterNavigator newInstance(String path) {
        return new ArouterNavigator(path);
    }

    /**
     * Registers the generated route tables and starts ARouter.
     *
     * @param logLevel non-zero turns on ARouter's log
     */
    public static void init(Application application, int logLevel) {
        // Stored first so from() can fall back to it; a later init replaces it.
        ArouterNavigator.application = application;
        // Only zero versus non-zero matters.
        if (logLevel != 0) {
            ARouter.openLog();
        }
        // Must run before ARouter.init: the cache it writes is where init finds the route tables.
        RouteTables.register(application);
        ARouter.init(application);
        FlutterJumpConfig.load();
        JumpHelper.loadJumpMap(application);
    }

    public static void setCustomNavigation(CustomNavigation navigation) {
        // Replaces any earlier handler; null turns every custom path into a silent no-op.
        customNavigation = navigation;
    }

    public static CustomNavigation getCustomNavigation() {
        return customNavigation;
    }

    public String getPath() {
        return path;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Adds every extra of the given bundle (a null bundle adds nothing).
     */
    public ArouterNavigator withBundle(Bundle extras) {
        if (extras != null) {
            bundle.putAll(extras);
        }
        return this;
    }

    public ArouterNavigator withString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public ArouterNavigator withLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public ArouterNavigator withInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public ArouterNavigator withBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public ArouterNavigator withSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public Object navigation() {
        // The cast picks navigation(Context), so the application from init is used.
        return navigation((Context) null);
    }

    /**
     * The context to start from: the given one, else the application of the last init (ARouter keeps the
     * one of its first init for good).
     */
    private static Context from(Context context) {
        // Before init this gives null when no context is passed.
        return context != null ? context : application;
    }

    /**
     * Opens the target from the given context (the application context when null). Returns what ARouter
     * returns (a provider or fragment for such routes), null for a custom path.
     */
    public Object navigation(Context context) {
        // Custom paths never reach ARouter; the result is null whether or not a handler exists.
        if (isCustomPath()) {
            performCustom();
            return null;
        }
        return postcard().navigation(from(context));
    }

    /**
     * Opens the target for a result delivered to the activity's onActivityResult.
     */
    public void navigation(Activity activity, int requestCode) {
        // For a custom path the request code is dropped, so no result reaches onActivityResult.
        if (isCustomPath()) {
            performCustom();
            return;
        }
        postcard().navigation(activity, requestCode);
    }

    /**
     * As {@link #navigation(Context)}, telling the callback whether the route was found and opened.
     */
    public Object navigation(Context context, NavigationCallback callback) {
        // The callback is never called for a custom path.
        if (isCustomPath()) {
            performCustom();
            return null;
        }
        return postcard().navigation(from(context), callback);
    }

    /**
     * As {@link #navigation(Activity, int)}, telling the callback whether the route was found and opened.
     */
    public void navigation(Activity activity, int requestCode, NavigationCallback callback) {
        if (isCustomPath()) {
            performCustom();
            return;
        }
        postcard().navigation(activity, requestCode, callback);
    }

    private boolean isCustomPath() {
        // A null path counts as custom, so ARouter.build never sees it; the handler then gets a
        // null url.
        return path == null || !path.startsWith("/");
    }

    private void performCustom() {
        CustomNavigation navigation = customNavigation;
        // With no handler registered the navigation does nothing and reports nothing.
        if (navigation != null) {
            navigation.performCustomNavigation(path, bundle);
        }
    }

    private Postcard postcard() {
        // ARouter asks RouteAliases for the path it builds, so aliases apply here.
        return ARouter.getInstance().build(path).with(bundle);
    }
}
