/*
 * Tracks whether any internet-capable network exists and whether the validated transport is Wi-Fi
 * or cellular. The constructor seeds this state from ConnectivityManager.allNetworks and then
 * registers a callback for internet-capable networks. onAvailable and onLost recompute online,
 * while onCapabilitiesChanged updates transport. Both fields are volatile because callbacks write
 * them while the getters may read them from other threads. Each availability change is forwarded
 * to the listener on the main looper. shutdown unregisters the callback.
 */
package net.ixrino

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

class ConnectivityNetworkObserver(
    private val connectivityManager: ConnectivityManager,
    private val listener: ConnectivityListener?
) : NetworkStatus {

    /**
     * A value of -1 means no known Wi-Fi or cellular transport, so isMobile and isWifi both return
     * false.
     */
    @Volatile
    private var transport: Int = -1
    /**
     * Starts false and checkActiveNetworks sets true only when an internet-capable network is
     * found.
     */
    @Volatile
    private var online: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                onNetworkStateChanged(network, true)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                updateTransport(networkCapabilities)
            }

            override fun onLost(network: Network) {
                onNetworkStateChanged(network, false)
            }
        }

    /**
     * State is seeded before registering, so the getters have a value before the first callback
     * arrives. This seeding notifies no listener.
     */
    init {
        checkActiveNetworks()

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), networkCallback
        )
    }

    /**
     * 更新传输方式
     */
    private fun updateTransport(capabilities: NetworkCapabilities) {

        // 网络已连接
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {

            // Wifi
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                transport = NetworkCapabilities.TRANSPORT_WIFI
            }

            // Mobile
            else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                transport = NetworkCapabilities.TRANSPORT_CELLULAR
            }

            // Other
            else {
                // A validated network with neither transport resets transport to -1. Unvalidated
                // capabilities skip every branch and leave the previous transport in place.
                transport = -1
            }
        }
    }

    /**
     * 检查活动网络
     */
    private fun checkActiveNetworks() {
        // The loop stops at the first network with internet capability, so with several networks
        // the transport comes from whichever one allNetworks lists first. If the second capability
        // lookup returns null, online stays false and the loop still ends.
        for (network in connectivityManager.allNetworks) {
            if (hasInternetCapability(network)) {
                connectivityManager.getNetworkCapabilities(network)?.let {
                    online = true
                    updateTransport(it)
                }
                return
            }
        }
    }

    /**
     * 是否有网络能力
     */
    private fun hasInternetCapability(network: Network): Boolean {
        return connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    /**
     * 当网络状态变化时触发
     */
    private fun onNetworkStateChanged(network: Network, available: Boolean) {
        // Every network is rescanned because one loss does not mean offline. The changed network
        // counts only when available is true, and any other network counts if it still has
        // internet capability. For example, if Wi-Fi is lost while cellular stays up, connected is
        // true.
        var connected = false
        for (it in connectivityManager.allNetworks) {
            if (it == network) {
                if (available) {
                    connected = true
                    break
                }
            } else {
                if (hasInternetCapability(it)) {
                    connected = true
                    break
                }
            }
        }
        online = connected
        // transport is cleared only when fully offline. After a partial loss the old transport
        // remains until onCapabilitiesChanged updates it.
        if (!connected) {
            transport = -1
        }

        // The value is captured in a local so a posted runnable delivers this call's result, not
        // whatever online holds when the runnable runs.
        val state = online
        listener?.let { l ->
            if (Looper.myLooper() == Looper.getMainLooper()) l.onConnectivityChange(state)
            else mainHandler.post { l.onConnectivityChange(state) }
        }
    }

    override fun isMobile(): Boolean {
        return transport == NetworkCapabilities.TRANSPORT_CELLULAR
    }

    override fun isOnline(): Boolean {
        return online
    }

    override fun isWifi(): Boolean {
        return transport == NetworkCapabilities.TRANSPORT_WIFI
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
