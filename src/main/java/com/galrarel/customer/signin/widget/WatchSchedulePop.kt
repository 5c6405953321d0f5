/*
 * Popup that shows reward progress as "current/target", a per-second countdown and one action
 * button whose label and tracking slot depend on which goal is still unmet. render needs the views
 * bound by initView, starts the countdown and sets status, which onClick later hands to
 * commitCallBack. The shared traceData is reused for every click and exposure event, and only its
 * third position changes to say which button or icon the event is for. Dismissing the popup
 * disposes the countdown.
 */
package com.galrarel.customer.signin.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.trace.util.TrackingHelper
import app.util.TimeFormatUtil
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean
import com.galrarel.signin.R
import com.obdatix.common.component.BaseQtsPopupWindow
import com.obdatix.common.dataengine.bean.TraceData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WatchSchedulePop(context: Context) : BaseQtsPopupWindow(context), View.OnClickListener {
    private lateinit var numberTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var commitLl: LinearLayout
    private lateinit var closeIm: ImageView
    private lateinit var commitTv: TextView
    private lateinit var commitIm: ImageView
    /**
     * Kept so that a new countdown or a dismissal can cancel the running stream.
     */
    private var countDownDisposable: Disposable? = null
    var commitCallBack: ((type: Int) -> Unit)? = null
    private var status = 0//0 观看视频  1：做任务  2 知道了

    private var traceData = TraceData()

    /**
     * These two positions stay fixed for every event this popup sends; only positionThi changes
     * per event.
     */
    init {
        traceData.positionFir = 1481L
        traceData.positionSec = 1020L
    }

    override fun getLayoutId(): Int = R.layout.point_pop_newer_welfare_watch_schedule

    override fun initView(view: View?) {
        numberTv = view!!.findViewById(R.id.watch_schedule_number_tv)
        timeTv = view.findViewById(R.id.watch_schedule_time_tv)
        commitLl = view.findViewById(R.id.watch_schedule_money_ll)
        closeIm = view.findViewById(R.id.watch_schedule_close_im)
        commitTv = view.findViewById(R.id.watch_schedule_commit_tv)
        commitIm = view.findViewById(R.id.watch_schedule_commit_im)
        commitLl.setOnClickListener(this)
        closeIm.setOnClickListener(this)

        // Stops the ticks once the popup closes, so the stream does not keep updating timeTv after
        // dismissal.
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                countDownDisposable?.dispose()
                countDownDisposable = null
            }
        })
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.watch_schedule_money_ll -> {
                // Dismissing first lets the dismiss listener dispose the countdown before tracking
                // and the callback run.
                dismiss()
                // Each status maps to positionThi status + 2 (0→2, 1→3, 2→4), the same slots
                // render uses for the exposure events.
                when (status) {
                    0 -> {
                        traceData.positionThi = 2L
                        TrackingHelper.traceClickEvent(traceData)
                    }
                    1 -> {
                        traceData.positionThi = 3L
                        traceData.isStart = true
                        TrackingHelper.traceClickEvent(traceData)
                    }
                    2 -> {
                        traceData.positionThi = 4L
                        TrackingHelper.traceClickEvent(traceData)
                    }
                }
                commitCallBack?.invoke(status)
            }
            R.id.watch_schedule_close_im -> {
                dismiss()
                traceData.positionThi = 5L
                TrackingHelper.traceClickEvent(traceData)
            }
        }
    }

    private fun startCountDown(countDownTime: Long) {
        // A negative value leaves timeTv unchanged. With zero, take(0) completes at once without a
        // tick.
        if (countDownTime < 0) return
        countDownDisposable?.dispose()
        // interval emits 0 at once and then one value per second, and take keeps values
        // 0..countDownTime-1.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(countDownTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(time: Long) {
                    // Counts down from countDownTime to 1. For example, 3 shows 3, 2, 1, and the
                    // last value shown is 1, not 0.
                    val remaining = countDownTime - time
                    if (remaining >= 0) {
                        timeTv.text = context.resources.getString(
                            R.string.point_newer_welfare_schedule_pop_time,
                            TimeFormatUtil.convertSecondWithoutDay(remaining)
                        )
                    }
                }
            })
    }


    fun render(
        todayExpireTime: String,
        data: NewerWelfareRewardBean, bean: NewerWelfareDetailBean.TaskItemBean
    ) {
        // The string is read as a number of seconds; a non-numeric value makes toLong throw.
        startCountDown(todayExpireTime.toLong())
        numberTv.text = "${data.currentCnt}/${data.targetCnt}"
        // Order matters. Both goals met gives the acknowledge state. An unmet reward count gives
        // the video state even when tasks are also unfinished. Otherwise the tasks are unmet.
        // Together the three branches cover every case, so status is always set.
        if (data.currentCnt == data.targetCnt && bean.todayTaskFinishCnt == bean.todayTaskCnt) {
            commitTv.text = "我知道了"
            commitIm.visibility = View.GONE
            status = 2
            traceData.positionThi = 4L
            TrackingHelper.traceExposureEvent(traceData)
        } else if (data.currentCnt != data.targetCnt) {
            commitTv.text = "继续看视频"
            commitIm.visibility = View.VISIBLE
            status = 0
            traceData.positionThi = 2L
            TrackingHelper.traceExposureEvent(traceData)
        } else if (bean.todayTaskFinishCnt != bean.todayTaskCnt ) {
            commitTv.text = "继续做任务"
            commitIm.visibility = View.VISIBLE
            status = 1
            traceData.positionThi = 3L
            TrackingHelper.traceExposureEvent(traceData)
        }

    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Showing sends two exposures, slot 1 for the popup and slot 5 for the close icon.
        // positionThi is left at 5 until render or a click sets it again.
        traceData.positionThi = 1L
        TrackingHelper.traceExposureEvent(traceData)
        traceData.positionThi = 5L
        TrackingHelper.traceExposureEvent(traceData)
    }
}
