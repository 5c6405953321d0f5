package app.jsbridge;

/**
 * manager functions defined in js
 */

public class JsFunctionNames {

    /**
     * call js from native
     */
    public static String CALL_JS_FUNCTION = "callJS";

}
