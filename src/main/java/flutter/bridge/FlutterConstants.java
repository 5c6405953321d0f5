/*
 * Bundle keys naming the Flutter page and its route URL.
 */
package flutter.bridge;

public class FlutterConstants {
    public static final String FLUTTER_PAGE_KEY = "FLUTTER_PAGE";
    public static final String FLUTTER_URL_KEY = "flutterUrl";
}
