/*
 * Builds a short travel-time label from the walking, riding and bus plans it was given, and keeps
 * the text in a lazily created builder. getDefaultDistanceFormat adds one piece for each plan that
 * has a first path or transit, in walk, ride, bus order. Later calls return the stored text.
 */
package com.obdatix.common.entity

import android.text.TextUtils

import app.util.TimeFormatUtil

class RouteLineInfoEntity constructor(
        private val walk: RouteWalkPlan? = null, var result: RouteRidingPlan? = null,
        var busResult: RouteBusPlan? = null, val type: Int
) {
    private val distanceBuilder by lazy {
        StringBuilder()
    }

    fun getDefaultDistanceFormat(): String {
        // A non-empty builder means the label was already built. If no plan adds text, the builder
        // stays empty and the label is rebuilt on every call.
        if (!TextUtils.isEmpty(distanceBuilder)) {
            return distanceBuilder.toString()
        }
        distanceBuilder.clear()
        walk?.run {
            val paths = route?.paths
            if (paths != null && paths.isNotEmpty()) {
                val time = paths[0].duration ?: 0
                // Durations under 60 seconds, and a null duration (read as 0), show as one minute.
                // For example, 45 gives 步行1分钟, while 120 goes to the formatter.
                if (time / 60 == 0) {
                    distanceBuilder.append("步行1分钟")
                } else {
                    distanceBuilder.append("步行${TimeFormatUtil.secondToChineseUnitTime(time, false)}")
                }
            }
        }
        result?.run {
            val paths = data?.paths
            if (paths != null && paths.isNotEmpty()) {
                val ridingTime = paths[0].duration ?: 0
                if (ridingTime / 60 == 0) {
                    distanceBuilder.append("骑行1分钟")
                } else {
                    distanceBuilder.append("骑行${TimeFormatUtil.secondToChineseUnitTime(ridingTime, false)}")
                }
            }

        }
        busResult?.run {
            val transits = route?.transits
            if (transits != null && transits.isNotEmpty()) {
                val time = transits[0].duration ?: 0
                if (time / 60 == 0) {
                    distanceBuilder.append("公交1分钟")
                } else {
                    distanceBuilder.append("公交${TimeFormatUtil.secondToChineseUnitTime(time, false)}")
                }
            }
        }
        return distanceBuilder.toString()
    }
}
