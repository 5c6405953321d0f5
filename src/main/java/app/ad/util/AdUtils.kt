/*
 * Static ad helpers: a build-flavor check and dp-to-pixel conversion.
 */
package app.ad.util

import android.content.Context

/**
 * 广告工具类
 */
class AdUtils {
    companion object {
        fun compatibleOldLogic(): Boolean {
            // True when the flavor name contains that substring anywhere.
            return ADConstant.FLAVOR.contains("galrarel")
        }


        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel: 13 dp at density 2.75 gives 35.75 + 0.5 =
            // 36.25, which becomes 36.
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
