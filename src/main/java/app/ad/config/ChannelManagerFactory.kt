/*
 * Hands out one ad-ID configuration per channel group, creating it from the given application info
 * on the first request and returning the cached instance afterwards.
 */
package app.ad.config

import android.content.pm.ApplicationInfo
import app.util.ChannelConfig

/**
 * 按渠道缓存广告配置
 */
object ChannelManagerFactory {
    private val cache = HashMap<String, AdIdConfig>()
    fun obtainChannelManufactureCodeBit(applicationInfo: ApplicationInfo): AdIdConfig {
        // Codes "1" and "21" share the "1" slot and get a HwMetaDataAdConfig; any other code uses
        // the "default" slot. Later calls reuse the cached instance, so later applicationInfo
        // arguments are ignored.
        when (ChannelConfig.MANUFACTURE_CODE) {
            "1", "21" -> {
                if (cache["1"] == null) {
                    cache["1"] = HwMetaDataAdConfig(applicationInfo)
                }
                return cache["1"]!!
            }
            else -> {
            }
        }
        if (cache["default"] == null) {
            cache["default"] = MetaDataAdConfig(applicationInfo)
        }
        return cache["default"]!!
    }
}
