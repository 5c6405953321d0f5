/*
 * Shows a modal dialog that recommends a job, using one of two layouts picked by an A/B-test value
 * where "1" selects variant A. show() first runs bindViewAndData, which inflates the layout into
 * contentView, fills in the job fields and wires the detail button. The lazy dialog and button
 * animation read contentView and tvToDetail when first used, so binding must come before them.
 * Closing or opening the detail dismisses the dialog, stops the pulse, and sends a click event
 * with a position that depends on the variant.
 */
package com.obdatix.customer.jobs.job.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import android.widget.TextView
import base.core.common.abtest.AbTestUtil
import app.trace.util.TrackingHelper
import app.util.DensityUtil
import app.router.ArouterNavigator
import analytics.click.EventTracker
import app.imageloader.ImageLoaderProvider
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.util.SPUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import kotlin.random.Random

class WorkDetailRecommendDialog(val activity: Activity) {
    private lateinit var contentView: View

    private lateinit var tvToDetail:View

    /**
     * There is one trace object per variant. Its positionThi is overwritten before each click
     * trace, so a single object serves both the exposure event and the click events.
     */
    private val traceDataA by lazy { TraceData(8138, 1744, -1, true) }
    private val traceDataB by lazy { TraceData(8138, 1745, -1, true) }

    /**
     * Pulses the detail button's scale from 1 to 0.9 and back to 1 every 2 s, repeating until
     * dismiss() cancels it.
     */
    private val signInAnimation: ObjectAnimator by lazy {
        //按钮缩放
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tvToDetail, scaleX, scaleY).apply {
            this.duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
        objectAnimator
    }

    private val dialog: Dialog by lazy {
        val dialog = Dialog(activity, R.style.basedialog).apply {
            // Taps outside the dialog are ignored, so the close icon and the detail button are the
            // only ways the user can dismiss it.
            setCanceledOnTouchOutside(false)
            setContentView(contentView)
            contentView.findViewById<IconFontTextView>(R.id.ift_close).setOnClickListener {
                EventTracker.onClick(it)
                this@WorkDetailRecommendDialog.dismiss()
                if (AbTestUtil.getWorkDetailSignDialogAbTest(activity).equals("1")) {
                    traceDataA.positionThi = 1532
                    TrackingHelper.traceClickEvent(traceDataA)

                } else {
                    traceDataB.positionThi = 1539
                    TrackingHelper.traceClickEvent(traceDataB)
                }
            }
        }
        dialog
    }

    private fun bindViewAndData(workEntity: WorkEntity) {
        if (AbTestUtil.getWorkDetailSignDialogAbTest(activity).equals("1")) {
            traceDataA.setTraceData(workEntity)
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_work_detail_recommend_type_a, null)
            ImageLoaderProvider.getLoader()
                    .displayCircleWithBorderImage(contentView.findViewById(R.id.iv_company_logo),
                            workEntity.companyLogo, DensityUtil.dp2pxs(activity, 1f), Color.WHITE,
                            R.drawable.company_default_logo, R.drawable.company_default_logo)
            // Personal jobs show the company name, and all other jobs show the brand name.
            contentView.findViewById<TextView>(R.id.tv_company_name).text = if (workEntity.isPersonal) workEntity.companyName else workEntity.brandName
        } else {
            traceDataB.setTraceData(workEntity)
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_work_detail_recommend_type_b, null)

            // The progress animation starts while binding, before the dialog is on screen. Its 500
            // ms start delay gives the dialog time to appear first.
            startSeekBarAnime()
            contentView.findViewById<TextView>(R.id.tv_help_nums).text = workEntity.entryCount.toString()
            // The upper bound is exclusive, so the number shown is between 1 and 20.
            contentView.findViewById<TextView>(R.id.tv_left_person).text = Random.nextInt(1, 21).toString()
        }

        contentView.findViewById<TextView>(R.id.tv_work_name).text = workEntity.title
        contentView.findViewById<TextView>(R.id.tv_salary).text = workEntity.salary

        tvToDetail = contentView.findViewById(R.id.tv_to_detail)
        tvToDetail.setOnClickListener {
            EventTracker.onClick(it)
            // Opens the job detail route and passes the job's partJobId.
            ArouterNavigator.newInstance("/jobs/workdetail")
                    .withLong("partJobId", workEntity.partJobId)
                    .navigation(activity)
            dismiss()
            if (AbTestUtil.getWorkDetailSignDialogAbTest(activity).equals("1")) {
                traceDataA.positionThi = 1531
                TrackingHelper.traceClickEvent(traceDataA)
            } else {
                traceDataB.positionThi = 1540
                TrackingHelper.traceClickEvent(traceDataB)
            }
        }
    }

    private fun startSeekBarAnime() {
        // Disabled so the user cannot drag the bar. If the layout has no such bar, the animator
        // below still runs but changes nothing.
        val seekBar = contentView.findViewById<SeekBar>(R.id.sb_left_person)?.apply {
            this.isEnabled = false
        }
        // Progress runs from 0 to 800 over 2 s and slows down near the end.
        val valueAnimator = ValueAnimator.ofInt(0, 800).setDuration(2000)
        valueAnimator.addUpdateListener {
            seekBar?.progress = it.animatedValue as Int
        }
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.startDelay = 500
        valueAnimator.start()
    }

    fun dismiss() {
        // Guarded so the pulse animation is only cancelled when the dialog is actually showing.
        if (dialog.isShowing) {
            dialog.dismiss()
            signInAnimation.cancel()
        }
    }

    fun show(workEntity: WorkEntity) {
        // Any exception during binding, showing or tracking is caught and ignored. In that case
        // the dialog may simply not appear, and nothing is reported.
        try {
            bindViewAndData(workEntity)
            dialog.show()
            signInAnimation.start()
            // Records through SPUtil that this dialog has been shown. The exposure event for the
            // active variant follows.
            SPUtil.workDetailSignDialogShowed(activity)
            if (AbTestUtil.getWorkDetailSignDialogAbTest(activity).equals("1")) {
                TrackingHelper.traceExposureEvent(traceDataA)
            } else {
                TrackingHelper.traceExposureEvent(traceDataB)
            }
        } catch (e: Exception) {
        }
    }
}
