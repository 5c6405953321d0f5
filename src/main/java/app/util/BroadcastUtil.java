package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts (LocalBroadcastManager), e.g. "UPDATE_ME_FRAGMENT_DATA" after sign-in.
 */
public class BroadcastUtil {

    /** Sends the action with the bundle (may be null) as extras. */
    public static void sendBroad(Context context, String action, Bundle bundle) {
        // A null context sends nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadCast(Context context, String action) {
        sendBroad(context, action, null);
    }
}
