package app.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * How ARouter finds the route tables here.
 * <p>
 * ARouter's init normally scans the APK's dex files for the classes arouter-compiler generated in
 * {@code com.alibaba.android.arouter.routes}; there are no dex files under Robolectric or a JVM. Its
 * other source is its own route-map cache: when ARouter is not in debug mode and the app version equals
 * the one stored in the "SP_AROUTER_CACHE" preferences, it loads the class names stored under
 * "ROUTER_MAP". {@link #register} writes that cache (the generated tables of this module, named by the
 * compiler option AROUTER_MODULE_NAME, and arouter-api's own) before {@code ARouter.init}.
 * The build runs arouter-compiler through kapt over the Java and Kotlin sources, so the Kotlin @Route
 * screens are in those tables too.
 */
final class RouteTables {

    static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    /**
     * These names must equal ARouter's own cache keys, or init never finds what register wrote.
     */
    private static final String SP_CACHE = "SP_AROUTER_CACHE";
    private static final String KEY_MAP = "ROUTER_MAP";
    private static final String KEY_VERSION_NAME = "LAST_VERSION_NAME";
    private static final String KEY_VERSION_CODE = "LAST_VERSION_CODE";

    /**
     * Module names whose generated tables may exist: "app" (javac, -AAROUTER_MODULE_NAME=app), "appkt"
     * (kept for a kapt run with its own module name), "arouterapi" (arouter-api's own services).
     */
    private static final String[] MODULES = {"app", "appkt", "arouterapi"};
    /**
     * A table's class is named ARouter$$<kind>$$<module>, so 3 modules by 3 kinds give 9 names to
     * try.
     */
    private static final String[] KINDS = {"Root", "Providers", "Interceptors"};

    private RouteTables() {
    }

    /**
     * Stores the names of the generated table classes present on the class path, and the current app
     * version, in ARouter's route-map cache.
     */
    static void register(Context context) {
        Set<String> tables = new HashSet<>();
        for (String module : MODULES) {
            for (String kind : KINDS) {
                // e.g. "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi".
                String name = ROUTES_PACKAGE + ".ARouter$$" + kind + "$$" + module;
                try {
                    // Loading the class proves the table is there; a missing or unloadable one is
                    // skipped instead of failing start-up.
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // this module has no table of this kind
                }
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE).edit();
        // Written even when empty; ARouter then has no routes at all.
        editor.putStringSet(KEY_MAP, tables);
        try {
            // If the lookup fails, the version keys keep whatever earlier values they held, so the
            // stored and current versions need not match.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            editor.putString(KEY_VERSION_NAME, info.versionName);
            editor.putInt(KEY_VERSION_CODE, info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit writes before returning, so the cache is complete when ARouter.init runs next.
        editor.commit();
    }
}
