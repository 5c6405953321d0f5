/*
 * Offers app-wide helpers for moving work between threads. It can post to the main thread now or
 * after a delay, run tasks in order on one background thread, or run them in parallel on a fixed
 * pool. It also reports whether the caller is on the main thread and logs the main looper's queue.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LogPrinter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 线程 消息队列
 */
object ThreadUtil {
    /**
     * Once all five pool threads are busy, further io tasks wait in the executor's queue.
     */
    private const val POOL_SIZE = 5

    /*用于将runnable实例分发到主线程的消息队列*/
    private val mainHandler = Handler(Looper.getMainLooper())
    /*单线程执行器*/
    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /*固定线程池*/
    private val fixedPool: ExecutorService = Executors.newFixedThreadPool(POOL_SIZE)

    fun ui(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun uiDelay(delayMillis: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /**
     * This removes only pending posts of the same Runnable instance, so callers must keep the
     * reference they passed to ui or uiDelay.
     */
    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    fun single(runnable: Runnable) {
        singleExecutor.execute(runnable)
    }

    fun io(runnable: Runnable) {
        fixedPool.execute(runnable)
    }

    /**
     * 获取当前代码是否运行在主线程
     */
    fun isMainThread() =
        Looper.getMainLooper().thread === Thread.currentThread()

    /**
     * 打印消息队列
     */
    fun printMessageQueue(prefix: String) {
        Looper.getMainLooper().dump(LogPrinter(Log.INFO, "mainLooper"), prefix)
    }
}
