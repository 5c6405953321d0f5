/*
 * Receives online and offline changes, marked for delivery on the main thread.
 */
package net.ixrino

import androidx.annotation.MainThread

interface ConnectivityListener {

    @MainThread
    fun onConnectivityChange(available: Boolean)
}
