/*
 * Converts density-independent pixels to physical pixels for a Context or Fragment, scaling by the
 * screen's display density and rounding to the nearest pixel.
 */
package app.common.ext

import android.content.Context
import androidx.fragment.app.Fragment

fun Context.dp2px(dpValue: Int): Int {
    val scale: Float = this.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds positive results, for example 10 dp at density 2.75
    // gives 27.5 + 0.5, truncated to 28 px.
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.dp2px(dpValue: Float): Int {
    val scale: Float = this.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}


fun Fragment.dp2px(dpValue: Float): Int {
    val scale: Float = this.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

fun Fragment.dp2px(dpValue: Int): Int {
    val scale: Float = this.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}
