package app.main.common.route;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flutter pages the app holds itself, by jump key: when the server maps a jump key to
 * "/main/flutter", RouterInterceptor opens the Flutter page registered here for that key.
 */
public class LocalRouteManager {

    private static final LocalRouteManager INSTANCE = new LocalRouteManager();

    /**
     * A concurrent map, so puts and reads need no lock. It also rejects null keys and null values.
     */
    private final Map<String, String> localRoute = new ConcurrentHashMap<>();

    private LocalRouteManager() {
    }

    public static LocalRouteManager getInstance() {
        return INSTANCE;
    }

    /**
     * jumpKey -> Flutter page url (e.g. "partJob/apply_result").
     */
    public Map<String, String> getLocalRoute() {
        // This is the live map, not a copy, so writes made through it skip the null check in
        // putLocalRoute.
        return localRoute;
    }

    public void putLocalRoute(String jumpKey, String flutterUrl) {
        // ConcurrentHashMap throws on null, so incomplete pairs are dropped silently.
        if (jumpKey != null && flutterUrl != null) {
            localRoute.put(jumpKey, flutterUrl);
        }
    }
}
