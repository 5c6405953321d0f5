/*
 * Defines a countdown: reading and setting the time, start, stop, resume and show steps. It also
 * declares callbacks for a pre-show check and for per-tick and finish notices.
 */
package ui.countdown

interface CountDown {

    /**
     * 计数时间
     * */
    fun getCountDownTime(): Long
    /**
     * 设置计数时间
     * */
    fun setCountDownTime(countDownTime: Long)
    /**
     * 开始计数
     * */
    fun start(countDownTime: Long)
    /**
     * 停止计数
     * */
    fun stop()
    /**
     * 开始恢复
     * */
    fun resume()
    /**
     * show方法，用于决定展示到页面上等，毕业可以为空实现
     * */
    fun show()

    interface BeforeShowCallback {
        fun beforeShow(countDown: CountDown): Boolean
    }

    interface CountDownListener {
        /**
         * Tick values are passed as Float seconds, not whole seconds.
         */
        fun onTick(second: Float)
        fun onFinish()
    }
}
