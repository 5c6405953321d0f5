/*
 * Holds mutable static defaults for screen width, screen height and a channel string.
 */
package app.util2;

public class ScreenConfig {
    public static int screenWidth = 720;
    public static int screenHeight = 1280;
    public static String channel = "";
}
