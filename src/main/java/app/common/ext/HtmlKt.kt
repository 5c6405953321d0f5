/*
 * Parses HTML text into a Spanned in a way that suits the API level, and checks strings for being
 * null or empty.
 */
package app.common.ext

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * 适配android版本，处理文本
 */
fun String.fromHtml(): Spanned {
    // From API 24 the legacy mode flag is passed, and older versions use the one-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this,Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * 判断字符串不为空
 */
fun String?.isNotNull() = !(this == null || "" == this || this.isEmpty())

fun String?.isNull() = this == null || "" == this || this.isEmpty()
