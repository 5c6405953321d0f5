package net.ixrino

/**
 * 网络状态
 */
interface NetworkStatus {

    /**
     * 网络是否为移动数据（2G，3G，4G）
     */
    fun isMobile(): Boolean

    /**
     * 网络是否在线
     */
    fun isOnline(): Boolean

    /**
     * 网络是否是Wifi
     */
    fun isWifi(): Boolean

    /**
     * 关闭网络监听
     */
    fun shutdown()
}
