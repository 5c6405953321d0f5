/*
 * Acts as a process-wide front for network status. While an observer is registered, its answers
 * are used. Otherwise each query falls back to NetworkUtil with the given context.
 */
package net.ixrino

import android.content.Context
import app.util.NetworkUtil

object NetworkMonitor {

    var observer: NetworkStatus? = null

    /**
     * 网络是否为移动数据
     */
    fun isMobile(context: Context): Boolean {
        // NetworkUtil is consulted only when observer is null, which includes the case where
        // networkObserver returned null during register.
        return if (observer ?: null != null) observer?.isMobile() ?: NetworkUtil.isMobileConnected(context) else NetworkUtil.isMobileConnected(context)
    }

    /**
     * 本地网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return if (observer ?: null != null) observer?.isOnline() ?: NetworkUtil.isNetAvailable(context) else NetworkUtil.isNetAvailable(context)
    }

    /**
     * 网络是否是Wifi
     */
    fun isWifi(context: Context): Boolean {
        return if (observer ?: null != null) observer?.isWifi() ?: NetworkUtil.isWifiAvailable(context) else NetworkUtil.isWifiAvailable(context)
    }

    /**
     * 注册网络变化监听器
     */
    fun register(context: Context, listener: ConnectivityListener?) {
        // The previous observer is shut down first so its callback does not stay registered
        // alongside the new one.
        unregister()
        observer = networkObserver(context, listener)
    }

    /**
     * 关闭网络变化监听器
     */
    fun unregister() {
        observer?.shutdown()
        observer = null
    }
}
