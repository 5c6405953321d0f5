package app.base.common.util.env;

/**
 * The server environment a debug build talks to: one of "PRODUCE", "PRE", "TEST", "DEV"
 * (RemoteConfig.ENV_*). Release builds ignore it and always use production.
 */
public class EnvConfig {

    /**
     * Defaults to "TEST". It must be one of the four names above.
     */
    public static String currentEnv = "TEST";
}
