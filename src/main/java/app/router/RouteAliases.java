package app.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The one alias table of the router: paths the code navigates to that name a screen the program has
 * under another @Route path. ARouter asks this service for every path it builds, so
 * {@code newInstance("/login/login")} opens the screen declared as "/login/normal_login".
 * <p>
 * Only screens that exist are joined here; a path whose screen does not exist yet stays unrouted.
 */
@Route(path = "/router/path_replace")
public class RouteAliases implements PathReplaceService {

    /**
     * Unmodifiable because getAliases hands the map out; it is fixed once the class loads.
     */
    private static final Map<String, String> ALIASES;

    static {
        Map<String, String> map = new HashMap<>();
        // 37 files open the login page under this path; LoginActivity is declared as /login/normal_login.
        map.put("/login/login", "/login/normal_login");
        // The resume's first step (name, sex, birthday, avatar) is the resume screen /me/userinfo_resume.
        map.put("/me/resume_step_one", "/me/userinfo_resume");
        // With the server's simplify switch on, the task home is sent here: the plain task-centre hub
        // (its task tabs and my tasks).
        map.put("/smallTask/simplify_home", "/smallTask/normal_task");
        ALIASES = Collections.unmodifiableMap(map);
    }

    /**
     * The path a navigation to this path really opens (the path itself when it has no alias).
     */
    public static String resolve(String path) {
        // Exact match only and one lookup: "/login/login/" stays as it is, and an alias of an
        // alias is not followed.
        String target = path == null ? null : ALIASES.get(path);
        return target != null ? target : path;
    }

    public static Map<String, String> getAliases() {
        return ALIASES;
    }

    @Override
    public String forString(String path) {
        return resolve(path);
    }

    @Override
    public Uri forUri(Uri uri) {
        // A null URI, or one with no path, is returned unchanged.
        if (uri == null || uri.getPath() == null) {
            return uri;
        }
        String target = ALIASES.get(uri.getPath());
        return target == null ? uri : uri.buildUpon().path(target).build();
    }

    @Override
    public void init(Context context) {
    }
}
