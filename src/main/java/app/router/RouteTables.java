package app.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.obdatix.common.ui.ThirdPartWebActivity;
import com.obdatix.customer.me.ui.AboutUsActivity;
import com.obdatix.point.PointSignActivity;
import com.obdatix.point.WithdrawalsSuccessActivity;

import java.util.HashSet;
import java.util.Map;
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
 * <p>
 * {@link #addUnprocessedRoutes} adds the @Route screens written in Kotlin, which javac's annotation
 * processor does not see, through ARouter's public {@code addRouteGroup}. Once the build runs the
 * processor over the Kotlin sources too (kapt over the whole module, javac with -proc:none), this is
 * redundant but harmless: the same path is put again with the same class.
 */
final class RouteTables {

    static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String SP_CACHE = "SP_AROUTER_CACHE";
    private static final String KEY_MAP = "ROUTER_MAP";
    private static final String KEY_VERSION_NAME = "LAST_VERSION_NAME";
    private static final String KEY_VERSION_CODE = "LAST_VERSION_CODE";

    /**
     * Module names whose generated tables may exist: "app" (javac, -AAROUTER_MODULE_NAME=app), "appkt"
     * (kept for a kapt run with its own module name), "arouterapi" (arouter-api's own services).
     */
    private static final String[] MODULES = {"app", "appkt", "arouterapi"};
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
                String name = ROUTES_PACKAGE + ".ARouter$$" + kind + "$$" + module;
                try {
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // this module has no table of this kind
                }
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE).edit();
        editor.putStringSet(KEY_MAP, tables);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            editor.putString(KEY_VERSION_NAME, info.versionName);
            editor.putInt(KEY_VERSION_CODE, info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * The Kotlin @Route screens (same path, group and class as their annotations).
     */
    static void addUnprocessedRoutes() {
        addActivity("/me/about_us", "me", AboutUsActivity.class);
        addActivity("/common/third_part_web", "common", ThirdPartWebActivity.class);
        addActivity("/point/sign", "point", PointSignActivity.class);
        addActivity("/point/gold_coins_withdraw/success", "point", WithdrawalsSuccessActivity.class);
        addActivity("/main/jobs_browse_model", "main", BrowseModelActivity.class);
    }

    private static void addActivity(final String path, final String group, final Class<?> destination) {
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, destination, path, group, null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
