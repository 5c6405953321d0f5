/*
 * Keeps one shared pool of idle QtsWebViews so callers can reuse a configured view. prepare builds
 * a view, pools it and stores the code name and debug flag, which obtain reuses when the pool is
 * empty. obtain takes the first pooled view and rebinds its wrapper to the caller's context.
 * recycle resets and detaches a view, rebinds it to the application context and pools it once.
 */
package app.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import com.obdatix.common.jsbridge.QtsWebView

/**
 *
 * WebView是出了名的耗内存，如果要有好的流畅度，就必须使用webview的复用。
 * 这里首先缓存到pool的List中，此外还需要用MutableContextWrapper把WebView和Context分离
 *
 */
class WebViewPool {

    companion object {
        /**
         * Written by prepare and read by obtain when obtain has to build a new view.
         */
        private var debugEnabled = false
        private var codeName = ""
        val instance = Holder2.holder
    }


    private object Holder2 {
        val holder = WebViewPool()
    }

    private val pool: MutableList<QtsWebView> = ArrayList(1)

    /**
     * 清除所有缓存中的WebView，主动调用。
     */
    fun destroy() {
        // Each view loses its children and is destroyed. An exception ends the loop and leaves the
        // remaining views pooled.
        try {
            val iterator = pool.iterator()
            while (iterator.hasNext()) {
                val webView = iterator.next()
                webView.removeAllViews()
                webView.destroy()
                iterator.remove()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 每次要使用的时候都调用obtain()方法，从缓存池获取WebView
     */
    fun obtain(context: Context): QtsWebView {
        // Only obtain takes this lock, while prepare, recycle and destroy change the pool without
        // it.
        synchronized(WebViewPool::class) {
            return if (pool.isEmpty()) {
                // prepare() also adds the new view to pool, so it is taken out before it is
                // handed over.
                prepare(context, codeName, debugEnabled).also { pool.remove(it) }
            } else {
                // WebView复用
                val preWebView = pool.removeAt(0)
                // The cast requires a view built on a MutableContextWrapper, as prepare does.
                val wrapper = preWebView.context as MutableContextWrapper
                wrapper.baseContext = context
                preWebView.clearHistory()
                // Undoes onPause() from recycle(); WebView timers are global across all views.
                preWebView.onResume()
                preWebView.resumeTimers()
                preWebView
            }
        }
    }

    fun prepare(context: Context, codeName: String, debugEnabled: Boolean): QtsWebView {
        WebViewPool.codeName = codeName
        WebViewPool.debugEnabled = debugEnabled
        val webViewWrapper = MutableContextWrapper(context)
        val nWebView = QtsWebView(webViewWrapper)
        WebViewFactory.defWebViewSetting(nWebView, context, "-qtsapp-student-android-${codeName}", debugEnabled)
        //添加缓存
        pool.add(nWebView)
        return nWebView
    }

    /**
     * 每次使用完WebView的时候调用，将WebView回收进缓存池,避免内存泄漏。
     */
    fun recycle(webView: QtsWebView) {
        // An Exception in the reset steps is printed and recycling goes on. Any other Throwable
        // still pools the view and is then rethrown.
        try {
            try {
                webView.stopLoading()
                webView.clearFormData()
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                webView.clearHistory()
                webView.onPause()

                webView.webChromeClient = null
                webView.webViewClient = android.webkit.WebViewClient()
                //WebView从父容器中移除
                val parent = webView.parent
                parent?.apply { (this as ViewGroup).removeView(webView) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (t: Throwable) {
            // 换回ApplicationContext后放回缓存池
            if (!pool.contains(webView)) {
                val contextWrapper = webView.context as MutableContextWrapper
                contextWrapper.baseContext = webView.context.applicationContext
                pool.add(webView)
            }
            throw t
        }
        // Recycling the same view twice stores it only once, because a view already in the pool is
        // left as it is.
        if (pool.contains(webView)) {
            return
        }
        // 换回ApplicationContext后放回缓存池
        val contextWrapper = webView.context as MutableContextWrapper
        // The application context replaces the last caller's context, so an idle view does not
        // keep that context alive.
        contextWrapper.baseContext = webView.context.applicationContext
        if (!pool.contains(webView)) {
            pool.add(webView)
        }
    }

}
