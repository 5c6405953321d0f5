package app.core.common.util.client;

/**
 * This install's client id, set by ClientManager.init (empty before). {@code id} and
 * {@code clientId} hold the same value.
 */
public class ClientInfo {

    /**
     * Starts empty, not null. clientId must be kept equal to it.
     */
    public static String id = "";

    public static String clientId = "";
}
