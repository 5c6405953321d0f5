/*
 * Computes the great-circle distance between two points given in degrees with the haversine
 * formula on a sphere of EARTH_RADIUS_KM, and returns it in meters.
 */
package app.util

import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * 文件名: GeoDistance
 * 描述: 计算两点地理位置的大概距离
 */
object GeoDistance {
    // 地球半径 单位：km
    const val EARTH_RADIUS_KM = 6378.137

    private fun rad(d: Double): Double {
        return d * PI / 180.0
    }

    /**
     * Longitude comes before latitude for each point.
     */
    fun getDistance(lng1: Double, lat1: Double, lng2: Double, lat2: Double): Double {
        val radLat1 = rad(lat1)
        val radLat2 = rad(lat2)
        val a = radLat1 - radLat2
        val b = rad(lng1) - rad(lng2)
        var s = 2 * kotlin.math.asin(
            kotlin.math.sqrt(
                kotlin.math.sin(a / 2)
                        .pow(2) + kotlin.math.cos(radLat1) * kotlin.math.cos(radLat2)
                    * kotlin.math.sin(b / 2).pow(2)
            )
        )
        s *= EARTH_RADIUS_KM
        // Rounds to 4 decimal kilometers before scaling. For example, 1.23456 km becomes 12345.6,
        // which rounds to 12346, then 1.2346 km, then 1234.6 m.
        s = (s * 10000).roundToLong() / 10000.0 * 1000 // 将公里转换成米 单位：米
        return s
    }
}
