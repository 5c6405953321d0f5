/*
 * Builds QtsWebView instances on a MutableContextWrapper and applies one settings profile, which
 * WebViewPool.prepare also uses. The user agent gets a suffix ending in the code name, and
 * debugEnabled turns on remote content debugging.
 */
package app.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import com.obdatix.common.jsbridge.QtsWebView

class WebViewFactory {

    companion object {

        @JvmStatic
        fun createWebView(context: Context, codeName: String, debugEnabled: Boolean): QtsWebView {
            // WebViewPool.recycle casts a view's context to MutableContextWrapper, so views built
            // here can be recycled.
            val webView = QtsWebView(MutableContextWrapper(context))
            val userAgent = "-qtsapp-student-android-$codeName"
            defWebViewSetting(webView, context, userAgent, debugEnabled)
            return webView
        }

        @JvmStatic
        fun defWebViewSetting(webView: QtsWebView, context: Context, appendAgent: String, debugEnabled: Boolean) {
            val settings = webView.settings
            settings.javaScriptEnabled = true // 支持javascript
            settings.domStorageEnabled = true
            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = true
            settings.setGeolocationEnabled(true)
            settings.databaseEnabled = true
            // Geolocation data goes under filesDir, or under cacheDir when filesDir is null. Any
            // exception leaves the path unset.
            try {
                val filesDir = context.filesDir
                if (filesDir != null) {
                    settings.setGeolocationDatabasePath(filesDir.path)
                } else {
                    val cacheDir = context.cacheDir
                    if (cacheDir != null) {
                        settings.setGeolocationDatabasePath(cacheDir.absolutePath)
                    }
                }
            } catch (e: Exception) {
            }
            // This appends to the current agent, so running it twice on one view adds the suffix
            // twice.
            settings.userAgentString = settings.userAgentString + appendAgent
            settings.javaScriptCanOpenWindowsAutomatically = true//设置js可以直接打开窗口，如window.open()，默认为false
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.textSize = WebSettings.TextSize.NORMAL
            settings.setAppCacheEnabled(true)
            settings.allowFileAccess = false
            // 允许Https页面加载Http资源（图片、音视频等被动资源）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content mode exists only from API 21, so older devices keep their default.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (debugEnabled) {
                // This flag is process-wide for all WebViews, and passing false never turns it
                // back off.
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }
}
