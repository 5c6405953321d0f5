/*
 * Keeps one process-wide instance that init fills: it stores the debug flag, app key and secret,
 * then reads the client id from private preferences, making and saving a new one only when none is
 * stored. The getters return null until init has run, and calling init again keeps the same id.
 */
package config.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.core.common.util.client.ClientInfo;

/**
 * Gives this install a client id: made once (random), kept in SharedPreferences, published in
 * {@link ClientInfo}. Also keeps the app key and secret the reports are made with.
 */
public class ClientManager {

    private static final String PREFS = "client_manager";

    private static final String KEY_CLIENT_ID = "client_id";

    private static volatile ClientManager instance;

    private String appKey;

    private String appSecret;

    private boolean debug;

    private String clientId;

    private ClientManager() {
    }

    public static ClientManager getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (ClientManager.class) {
                if (instance == null) {
                    instance = new ClientManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean debug, String appKey, String appSecret) {
        this.debug = debug;
        this.appKey = appKey;
        this.appSecret = appSecret;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null || id.isEmpty()) {
            // A random UUID without dashes, 32 hex characters. apply writes in the background, and
            // the id is used at once without waiting for the write.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        clientId = id;
        ClientInfo.id = id;
        ClientInfo.clientId = id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebug() {
        return debug;
    }
}
