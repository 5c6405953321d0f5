/*
 * Shows the final-day welfare card in a list: the current amount, a bonus badge, a per-second
 * countdown of the day's remaining time and two task rows (watch an ad, small task) with their
 * progress and commit buttons. onBindViewHolder copies the bean's values into fields, starts the
 * countdown and fills the task rows. attachWindow and detachWindow pause the countdown while the
 * card is off screen and take the time spent away off the remaining seconds on return. startAnim
 * plays a one-shot bonus animation that swaps the shown amount to targetMoney, and onDestroy must
 * be called to stop both the timer and the animation.
 */
package com.galrarel.customer.signin.vh

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.core.common.adapter.engine.DataEngineCallback
import app.util.DensityUtil
import app.util.StringUtil2
import app.util.TimeFormatUtil
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean
import com.galrarel.signin.R
import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder
import com.obdatix.common.dataengine.bean.TraceData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Binds one NewerWelfareDetailBean to the layout; button taps go to a LastDayFeatureCallBack
 * through holderCallback.
 */
class NewerWelfareLastDayFeatureHolder(context: Context, parent: ViewGroup?) : DataEngineMuliteHolder<NewerWelfareDetailBean>(context, parent, R.layout.point_newer_welfare_last_day_feature) {

    // 金额
    private val moneyTv: TextView
    // 额外奖励
    private val extraMoneyTv: TextView
    // 金额动图
    private val flashIm: ImageView

    // 提示
    private val tipsTv: TextView
    // 倒计时
    private val countDownTv: TextView

    // 广告标题
    private val watchAdTitleTv: TextView
    /**
     * Line under the ad title showing finished count against total count.
     */
    private val watchAdTimeTv: TextView

    // 小任务标题
    private val taskTitleTv: TextView
    /**
     * Line under the small-task title showing finished count against total count.
     */
    private val taskTimeTv: TextView
    // 任务进度
    private val taskScheduleTv: TextView
    // 任务提交情况
    private val taskProcessTv: TextView
    // 任务进度
    private val taskPrb: ProgressBar

    // 看广告
    private val watchAdCommitTv: TextView
    // 小任务
    private val taskCommitTv: TextView

    /**
     * Amount written into moneyTv midway through startAnim, replacing the myMoney value set at
     * bind time.
     */
    private var targetMoney: String? = null
    // 离开窗口时的时间戳，-1 表示尚未离开过
    private var timeRecord: Long = -1L
    // 今日剩余秒数
    private var todayExpireTime: Long = -1L

    /**
     * Running countdown subscription; kept so a new start, a detach or onDestroy can dispose it
     * and leave at most one ticker.
     */
    private var dispose: Disposable? = null
    /**
     * Built on the first startAnim call and reused by later calls until onDestroy clears it.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Built on first use and then shared by both commit buttons while they are still actionable.
     */
    private val taskRedBg : Drawable by lazy {
        val normal = GradientDrawable()
        normal.setColor(context.resources.getColor(R.color.c_F23030))
        normal.gradientType = GradientDrawable.RECTANGLE
        normal.cornerRadius = DensityUtil.dp2px(context, 14).toFloat()
        normal
    }

    /**
     * Built on first use and then shared by both commit buttons once their task is done.
     */
    private val taskGreyBg : Drawable by lazy {
        val normal = GradientDrawable()
        normal.setColor(context.resources.getColor(R.color.c_d3d3d3))
        normal.gradientType = GradientDrawable.RECTANGLE
        normal.cornerRadius = DensityUtil.dp2px(context, 14).toFloat()
        normal
    }


    /**
     * Looks up every child view once per holder so each bind only sets values.
     */
    init {
        moneyTv = itemView.findViewById(R.id.last_day_feature_money_tv)
        extraMoneyTv = itemView.findViewById(R.id.last_day_feature_extra_money_tv)
        flashIm = itemView.findViewById(R.id.last_day_feature_flash_im)

        tipsTv = itemView.findViewById(R.id.last_day_feature_info_tips_tv)
        countDownTv = itemView.findViewById(R.id.last_day_feature_info_count_down_tv)

        watchAdTitleTv = itemView.findViewById(R.id.last_day_feature_info_task_watch_title_tv)
        watchAdTimeTv = itemView.findViewById(R.id.last_day_feature_info_task_watch_time_tv)
        watchAdCommitTv = itemView.findViewById(R.id.last_day_feature_info_task_watch_commit_tv)

        taskTitleTv = itemView.findViewById(R.id.last_day_feature_info_task_small_title_tv)
        taskTimeTv = itemView.findViewById(R.id.last_day_feature_info_task_small_time_tv)
        taskScheduleTv = itemView.findViewById(R.id.last_day_feature_task_schedule_tv)
        taskProcessTv = itemView.findViewById(R.id.last_day_feature_task_process_tv)
        taskPrb = itemView.findViewById(R.id.last_day_feature_task_prb)
        taskCommitTv = itemView.findViewById(R.id.last_day_feature_info_task_small_commit_tv)
    }

    /**
     * Walks the task list and fills a row only for an entry whose activityId is "0" (small task)
     * or "1927" (watch ad); any other entry is ignored. A null or empty list leaves both rows as
     * they were.
     */
    private fun resolveTaskItem(data: NewerWelfareDetailBean) {
        data.taskList?.takeIf{it.size > 0}?.forEach {
            if ("0" == it.activityId) {
                // Counts are compared as floats, so the small task counts as done once finished
                // reaches or passes the total.
                val finishTask = it.todayTaskFinishCnt.toFloat() >= it.todayTaskCnt.toFloat()

                taskTitleTv.text = context.resources.getString(R.string.point_newer_welfare_last_day_task_small_title, it.todayTaskCnt)
                taskTimeTv.text = context.resources.getString(R.string.point_newer_welfare_last_day_task_watch_tips, it.todayTaskFinishCnt, it.todayTaskCnt)
                taskScheduleTv.text = context.resources.getString(R.string.point_newer_welfare_last_day_task_schedule, it.todayTaskCnt)
                taskProcessTv.text = context.resources.getString(R.string.point_newer_welfare_last_day_task_schedule_submitted, it.todayTaskFinishCnt)
                // Percentage of finished tasks, for example 2 finished of 5 gives 0.4 * 100 = 40.
                taskPrb.progress = ((it.todayTaskFinishCnt.toFloat() / it.todayTaskCnt.toFloat()) * 100).toInt()
                // A finished task gets the grey background, a disabled button and the finished
                // label; otherwise red, enabled and the commit label.
                taskCommitTv.background = if (finishTask) taskGreyBg else taskRedBg
                taskCommitTv.isEnabled = !finishTask
                taskCommitTv.text = context.resources.getString(if (finishTask) R.string.point_newer_welfare_last_day_assignment_finish else R.string.point_newer_welfare_last_day_task_small_commit)
            }

            if ("1927" == it.activityId) {
                // The ad task counts as done only when the two counts are exactly equal.
                val finishTask = it.todayTaskFinishCnt == it.todayTaskCnt
                watchAdTitleTv.text = context.resources.getString(R.string.point_newer_welfare_last_day_task_watch_title, it.todayTaskCnt)
                watchAdTimeTv.text = context.resources.getString(R.string.point_newer_welfare_last_day_task_watch_tips, it.todayTaskFinishCnt, it.todayTaskCnt)
                watchAdCommitTv.background = if (finishTask) taskGreyBg else taskRedBg
                watchAdCommitTv.isEnabled = !finishTask
                watchAdCommitTv.text = context.resources.getString(if (finishTask) R.string.point_newer_welfare_last_day_assignment_finish else R.string.point_newer_welfare_last_day_task_watch_commit)
            }
        }
    }

    private fun startCountDown() {
        // A negative value means there is nothing left to count, so no ticker is started.
        if (todayExpireTime < 0L) { return }

        // Drops any earlier ticker first, because both onBindViewHolder and attachWindow call
        // this.
        dispose?.dispose()
        // interval emits right away and then once a second, and take limits it to the seconds left
        // at subscription time. Each tick decrements the field before showing it: with 3 seconds
        // left the text shows 2, 1 and 0 over about two seconds, and then the stream completes.
        dispose = Observable.interval(0, 1L, TimeUnit.SECONDS)
            .take(todayExpireTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Decrementing the field itself means a later detach and reattach resumes from the
                // remaining count.
                todayExpireTime--
                if (todayExpireTime >= 0) {
                    val timeRangeStr = TimeFormatUtil.convertSecondWithoutDay(todayExpireTime)
                    val text = context.resources.getString(R.string.point_newer_welfare_last_day_count_down, timeRangeStr)
                    // Shows the formatted time inside the countdown sentence, with the time
                    // portion in a highlight colour.
                    countDownTv.text = StringUtil2.changeKeywordColor(context.resources.getColor(R.color.c_fa5555), text, timeRangeStr)
                }
            }
    }


    /**
     * Resumes the countdown after the card scrolls back into view.
     */
    override fun attachWindow() {
        super.attachWindow()

        if (timeRecord != -1L) { //已经滚动出去，此时需要去除滚动的时间
            // Elapsed whole seconds since detach, for example detached at 10000 ms and reattached
            // at 25500 ms gives 15 seconds off. If the result drops below zero, startCountDown
            // does nothing.
            todayExpireTime -= ((System.currentTimeMillis() - timeRecord)/1000)
        }
        startCountDown()
    }

    /**
     * Stamps the detach time for attachWindow and stops ticking while the card is off screen.
     */
    override fun detachWindow() {
        super.detachWindow()
        timeRecord = System.currentTimeMillis()
        dispose?.dispose()
        dispose = null
    }


    /**
     * Sends taps on the two commit buttons to the host. holderCallback must implement
     * LastDayFeatureCallBack, or the cast throws.
     */
    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        if (viewId == R.id.last_day_feature_info_task_watch_commit_tv) {
            (holderCallback as LastDayFeatureCallBack).doWatchAd()
        } else if (viewId == R.id.last_day_feature_info_task_small_commit_tv) {
            (holderCallback as LastDayFeatureCallBack).doSmallTask()
        }
    }

    /**
     * All seven animators run in parallel and are sequenced only by startDelay. The bonus badge
     * fades in at 400 to 600 ms, then fades out and rises 8 dp at 1000 to 1200 ms. The amount
     * fades out at 1100 to 1400 ms and fades back in at 1400 to 1700 ms with the new text. It then
     * pulses to 1.4x scale at 1500 to 1900 ms, while the flash image blinks at 1100 to 1700 ms.
     */
    fun startAnim() {
        if (animatorSet == null) {
            //额外框框显示动画步骤1:提现框逐渐显示
            val holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
            val extraMoneyAnim = ObjectAnimator.ofPropertyValuesHolder(extraMoneyTv, holderAlpha)
            extraMoneyAnim.startDelay = 400L
            extraMoneyAnim.duration = 200L
            extraMoneyAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The badge becomes visible only when its fade-in begins, after the 400 ms
                    // delay.
                    extraMoneyTv.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
            })

            //额外框框显示动画步骤2:提现框逐渐消失
            val holderAlpha2 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
            val extraMoneyAnim2 = ObjectAnimator.ofPropertyValuesHolder(extraMoneyTv, holderAlpha2)
            extraMoneyAnim2.startDelay = 1000L
            extraMoneyAnim2.duration = 200L
            //额外框框显示动画步骤3:提现框同时向上移动
            val holderTrans = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -DensityUtil.dp2px(context, 8).toFloat())
            val trans = ObjectAnimator.ofPropertyValuesHolder(extraMoneyTv, holderTrans)
            trans.startDelay = 1000L
            trans.duration = 200L
            trans.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                // Hides the badge after it has faded and moved up; each run resets alpha and
                // translation from the explicit start values.
                override fun onAnimationEnd(animation: Animator) {
                    extraMoneyTv.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {}
            })

            //额外框框显示动画步骤4:随着框框向上移动，金额数字逐渐消失
            val holderAlpha3 = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
            val money3 = ObjectAnimator.ofPropertyValuesHolder(moneyTv, holderAlpha3)
            money3.startDelay = 1100L
            money3.duration = 300L
            //额外框框显示动画步骤5:随着框框向上移动，金额数字逐渐出现
            val holderAlpha4 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
            val money4 = ObjectAnimator.ofPropertyValuesHolder(moneyTv, holderAlpha4)
            money4.startDelay = 1400L
            money4.duration = 300L
            money4.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Swaps in the target amount while moneyTv is fully transparent, so the change
                    // is not seen.
                    moneyTv.text = targetMoney
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
            })
            // Three keyframes make the amount grow and shrink back within one 400 ms pass.
            val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.4f, 1f)
            val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.4f, 1f)
            val moneyScaleXY = ObjectAnimator.ofPropertyValuesHolder(moneyTv, scaleX, scaleY)
            moneyScaleXY.startDelay = 1500L
            moneyScaleXY.duration = 400L

            //闪光图逐渐显示后消失
            val holderFlash = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 0f)
            val flash = ObjectAnimator.ofPropertyValuesHolder(flashIm, holderFlash)
            flash.startDelay = 1100L
            flash.duration = 600L
            flash.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    flashIm.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    flashIm.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {}
            })
            animatorSet = AnimatorSet()
            animatorSet!!.playTogether(extraMoneyAnim, extraMoneyAnim2, trans, money3, money4, flash, moneyScaleXY)
        }

        animatorSet?.start()
    }


    /**
     * Copies targetMoney and the remaining seconds into fields before starting the countdown,
     * because the ticker and startAnim read the fields rather than the bean.
     */
    override fun onBindViewHolder(data: NewerWelfareDetailBean, postion: Int) {
        targetMoney = data.targetMoney
        todayExpireTime = data.todayExpireTime.toLong()

        moneyTv.text = data.myMoney
        // The bonus badge text is the bean's todayMoney followed by the yuan sign.
        extraMoneyTv.text = "+${data.todayMoney}元"

        // Highlights the phrase about the reward arriving automatically inside the tip string.
        tipsTv.text = StringUtil2.changeKeywordColor(context.resources.getColor(R.color.c_FE381C), context.resources.getString(R.string.point_newer_welfare_last_day_tips), "奖励自动到账")

        startCountDown()
        resolveTaskItem(data)

        setOnClick(R.id.last_day_feature_info_task_watch_commit_tv)
        setOnClick(R.id.last_day_feature_info_task_small_commit_tv)

        // Ties each commit button to its own tracking data.
        registerPartHolderView(R.id.last_day_feature_info_task_watch_commit_tv, trackTaskWatchAd)
        registerPartHolderView(R.id.last_day_feature_info_task_small_commit_tv, trackTaskSmall)
    }

    /**
     * Stops the ticker and cancels the animation; the owner must call it, since detachWindow stops
     * only the ticker.
     */
    fun onDestroy() {
        dispose?.dispose()
        dispose = null

        animatorSet?.cancel()
        animatorSet = null
    }

    /**
     * Implemented by the host to handle the two commit-button taps.
     */
    interface LastDayFeatureCallBack : DataEngineCallback {

        fun doWatchAd()
        fun doSmallTask()
    }

    /**
     * Differs from trackTaskSmall only in positionThi (1 here, 2 there), which tells the two
     * buttons apart. These property initializers run after the init block, but the fields are
     * first read in onBindViewHolder, by which time they are set.
     */
    private var trackTaskWatchAd = TraceData().apply {
        positionFir = 1481
        positionSec = 1017
        positionThi = 1
    }

    private var trackTaskSmall = TraceData().apply {
        positionFir = 1481
        positionSec = 1017
        positionThi = 2
    }
}
