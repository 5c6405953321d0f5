/*
 * Builds a ConnectivityNetworkObserver, or returns null when the connectivity service is
 * unavailable, ACCESS_NETWORK_STATE is not granted, or construction throws.
 */
package net.ixrino

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

fun networkObserver(context: Context, listener: ConnectivityListener?): NetworkStatus? {

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return null


    return when {
        (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) -> {
            null
        }
        else -> {
            // Any exception from the constructor, including one from callback registration,
            // becomes a null result.
            try {
                ConnectivityNetworkObserver(connectivityManager, listener)
            }catch (e: Exception){
                null
            }

        }
    }
}
