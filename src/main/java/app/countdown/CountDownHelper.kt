/*
 * Runs a once-per-second countdown on an RxJava interval. It formats the remaining seconds as
 * zero-padded hour, minute and second strings, pushes them to an optional callback and tells the
 * callback when time runs out. start measures elapsed time on the elapsed-realtime clock from the
 * first start (or from the last reset), so calling start again with the same total resumes the
 * countdown instead of restarting it. Every start and every stop first disposes the previous
 * subscription.
 */
package app.countdown

import android.os.SystemClock
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CountDownHelper {
    var callBack: CountDownCallback? = null
    private var disposable: Disposable? = null
    /**
     * -1 means no start has been recorded yet. The first start sets it, and later starts keep it
     * unless isReset is true.
     */
    private var lastStartTime: Long = -1

    private fun updateTimeText(currentTimeSenconds: Long) {
        // Hours are not wrapped at 24, and padding only adds a single zero. For example, 3725
        // gives "01", "02", "05", and 360000 gives "100", "00", "00".
        var hour: String = (currentTimeSenconds / 3600).toString()
        var minute = (currentTimeSenconds % 3600 / 60).toString()
        var second = (currentTimeSenconds % 60).toString()
        hour = if (hour.length < 2) "0$hour" else hour
        minute = if (minute.length < 2) "0$minute" else minute
        second = if (second.length < 2) "0$second" else second

        callBack?.timeChange(hour, minute, second)
    }

    fun start(timeInSeconds: Long, isReset: Boolean = false) {
        // Disposing first means two intervals never tick at once. A non-positive time cancels a
        // running countdown without calling countDownFinish.
        disposable?.dispose()
        if (timeInSeconds <= 0) {
            return
        }
        val currentTime = SystemClock.elapsedRealtime()
        when (lastStartTime) {
            -1L -> lastStartTime = currentTime
        }
        if (isReset) {
            lastStartTime = currentTime
        }

        // Integer division drops partial seconds. With a total of 60 started 2500 ms ago, this
        // gives 60 - 2 = 58.
        val remainTimeSenconds = timeInSeconds - (currentTime - lastStartTime) / 1000

        if (remainTimeSenconds <= 0) {
            callBack?.countDownFinish()
            return
        }

        // The interval emits 0, 1, 2, … starting at once, and take(remain + 1) maps these to
        // remain down to 0. For remain 3 that is the four ticks 3, 2, 1, 0, each delivered on the
        // main thread.
        disposable = Observable.interval(0L, 1, TimeUnit.SECONDS)
            ?.take(remainTimeSenconds + 1)     //因为从零开始计数
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { l ->
                val currentTimeSenconds = remainTimeSenconds - l
                updateTimeText(currentTimeSenconds)

                if (currentTimeSenconds <= 0) {  //时间减完执行操作
                    callBack?.countDownFinish()
                    disposable?.dispose()
                }

            }
    }


    fun stop() {
        disposable?.dispose()
    }

    interface CountDownCallback {

        fun timeChange(hour: String, minute: String, second: String)

        fun countDownFinish()
    }
}
