/*
 * Sends and receives one in-process block signal through LocalBroadcastManager. Receivers
 * registered here listen only for BLOCK_ACTION, and sendBlockBroadcast delivers a bare intent with
 * that action to them.
 */
package app.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BlockBroadcastHelper {

    public static String BLOCK_ACTION = "com.obdatix.tim.block";

    /**
     * Each call adds a fresh filter, so a receiver registered twice gets each broadcast twice;
     * register it once.
     */
    public static void registerReceiver(Context mContext, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLOCK_ACTION);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
    }

    /**
     * Removes the receiver from all of its filters, whatever actions they hold.
     */
    public static void unregisterReceiver(Context mContext, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    public static void sendBlockBroadcast(Context mContext) {
        Intent intent = new Intent(BLOCK_ACTION);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
