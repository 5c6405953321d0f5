/*
 * Adds helpers to any object: a vivo manufacturer check, and long or short toasts through
 * ToastUtil that skip null or empty messages.
 */
package app.common.ext

import android.os.Build
import android.text.TextUtils
import app.util.ToastUtil

fun Any.isViVo(): Boolean {
    // Ignores case.
    return "vivo".equals(Build.MANUFACTURER, true)
}

fun Any.toastLong(msg: String?) {
    if (!TextUtils.isEmpty(msg))
        ToastUtil.showLongStr(msg)
}

fun Any.toastShort(msg: String?) {
    if (!TextUtils.isEmpty(msg))
        ToastUtil.showShortStr(msg)
}
