/*
 * Shows a frameless, full-width dialog with one recommended job at a time, taken from a list
 * passed to show() and stepped through by RecommendJobDialogViewModel. The view model publishes
 * the current WorkEntity through LiveData, and its observer stores it and calls bindData to fill
 * the views and record an exposure. Clicks on next, sign-up, close and the job details each write
 * a third position into the shared traceData before sending a tracking event. Bus events close the
 * dialog after sign-up, advance to the next job, or clear the list on logout. show() must receive
 * the list before onCreate, because onCreate hands it to the view model.
 */
package com.obdatix.customer.jobs.job.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.eventbus.QEventBus
import app.imageloader.ImageLoaderProvider
import analytics.click.EventTracker
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.event.SignSuccessEvent
import app.trace.util.TrackingHelper
import app.util.JumpRouter
import app.util.LoginUtil
import app.util.ToastUtil
import com.obdatix.customer.jobs.R
import model.holder.LongHolder
import com.obdatix.customer.jobs.job.util.SignUpManager
import com.obdatix.customer.jobs.job.vm.RecommendJobDialogViewModel
import app.router.ArouterNavigator
import com.obdatix.login.event.LoginOutEvent
import app.main.mvvm.base.view.contract.IViewModel

/**
 * mViewModel is only handed on to SignUpManager in onViewCreated.
 */
class RecommendJobDialog(val mViewModel: IViewModel) : DialogFragment() {
    private var signUpManager: SignUpManager? = null
    /**
     * Read only in onCreate; later calls to show() while the dialog is visible replace this field
     * but only rebind workEntity.
     */
    private var recommendList: List<WorkEntity>? = null
    /**
     * Job on screen, set only by the recommend LiveData observer; bindData and the detail
     * navigation do nothing while it is null.
     */
    private var workEntity: WorkEntity? = null
    private val viewModel by lazy { ViewModelProviders.of(this).get(RecommendJobDialogViewModel::class.java) }
    /**
     * Lazy, so view_bg is looked up on first use; onStart is the first user and runs after
     * onViewCreated, so the view exists by then.
     */
    private val signInAnimation by lazy {
        val propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f)
        val propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f)
        //加载动画
        ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<View>(R.id.view_bg),
                propertyValuesHolder1, propertyValuesHolder2).also {
            it.duration = 3000L
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
        }
    }

    // 默认traceData
    private val traceData: TraceData by lazy {
        // Positions stay -1 until setTrackPosition; positionFir is read once in onViewCreated, so
        // it must be set before the view is created to reach SignUpManager.
        TraceData().apply {
            positionFir = -1L
            positionSec = -1L
        }
    }

    private val jumpToDetailListener by lazy {
        // Shared by the title, price, portrait and name views; the click trace (position 3, start)
        // is sent even when no job is loaded.
        View.OnClickListener {
            EventTracker.onClick(it)
            workEntity?.let {
                ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", it.partJobId).navigation(context)
            }
            traceClickEvent(3, true)
        }
    }

    fun setTrackPosition(positionFir: Long, positionSec: Long) {
        traceData.positionFir = positionFir
        traceData.positionSec = positionSec
    }

    /**
     * If the dialog is already showing, only the current job is rebound; otherwise any exception
     * from showing is swallowed and the call has no effect.
     */
    fun show(manager: FragmentManager, tag: String?, list: List<WorkEntity>) {
        this.recommendList = list
        if (dialog?.isShowing == true) {
            bindData()
        } else {
            try {
                super.show(manager, tag)
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentDimAmount)
        recommendList?.let {
            viewModel.setRecommendList(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.jobs_dialog_recommend_job_layout, container, false)
    }

    override fun onDestroyView() {
        view?.findViewById<View>(R.id.view_bg)?.clearAnimation()
        signInAnimation.cancel()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindObserver()
        // A SignSuccessEvent dismisses with state loss allowed; any LongHolder advances to the
        // next job, whatever its value.
        QEventBus.getInstance().toObservable<Any>(this@RecommendJobDialog, SignSuccessEvent::class.java, LongHolder::class.java)
                .subscribe {
                    if (it is SignSuccessEvent) dismissAllowingStateLoss()
                    else if (it is LongHolder) viewModel.nextWork()
                }
    }

    override fun onStart() {
        super.onStart()
        // Advances once and clears the flag, so later onStart calls do not skip another job.
        if (viewModel.getShowChangeWork()) {
            viewModel.nextWork()
            viewModel.setShowChangeWork(false)
        }
        // Zero padding, match-parent width and a transparent decor background leave the layout
        // itself to define the visible area.
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            setAttributes(attributes)
            decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        }
        dialog?.setCanceledOnTouchOutside(false)
        signInAnimation.start()
        // Exposure position 1 is recorded on every start, including returns from other screens.
        traceExposureEvent(1)
    }

    override fun onStop() {
        super.onStop()
        signInAnimation.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gets rv_sign_failed as its view and positionFir as it is at this moment.
        signUpManager = SignUpManager(context, view.findViewById(R.id.rv_sign_failed), mViewModel, traceData.positionFir)
        signUpManager?.getConfirmPopInfo()
        signUpManager?.setProtocolValidateListener(object : SignUpManager.ProtocolValidateListener2 {
            // Puts the job's partJobId at key 0 and asks the view model to validate; activity!!
            // throws if the fragment is detached.
            override fun onSignInProtocol(index: Int, workDetailEntity: WorkDetailEntity) {
                val params = SparseArray<Any>()
                params.put(0, workDetailEntity.partJobId)
                viewModel.getApplyValidateState(activity!!, params, null, workDetailEntity, "OTHER", "0", true)
            }
        })
        bindData()
        bindListener(view)
    }

    private fun bindListener(rootView: View) {
        rootView.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            EventTracker.onClick(it)
            // A null result means no job is ready yet: the spinner shows until the observer emits
            // and swaps the indicators back.
            if (viewModel.nextWork() == null) {
                rootView.findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.if_progress)?.visibility = View.GONE
            }
            traceClickEvent(4)
        }
        rootView.findViewById<TextView>(R.id.tv_sign_in).setOnClickListener {
            EventTracker.onClick(it)
            traceClickEvent(2, true)
            // Logged-out users go to the login route; otherwise the job id is passed as a string
            // to SignUpManager with 200.
            if (LoginUtil.isLogout(context)) {
                ArouterNavigator.newInstance("/login/login").navigation(context)
            } else {
                activity?.let { activity ->
                    signUpManager?.getBossAccountIdId(workEntity?.partJobId.toString(), 200)
                }
            }
        }
        // Exposure position 5 is recorded once, when listeners are bound.
        traceExposureEvent(5)
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            EventTracker.onClick(it)
            dismiss()
            traceClickEvent(5)
        }
        rootView.findViewById<TextView>(R.id.tv_job_title).setOnClickListener(jumpToDetailListener)
        rootView.findViewById<TextView>(R.id.tv_price).setOnClickListener(jumpToDetailListener)
        rootView.findViewById<ImageView>(R.id.iv_portrait).setOnClickListener(jumpToDetailListener)
        rootView.findViewById<TextView>(R.id.tv_name).setOnClickListener(jumpToDetailListener)
        // Registered only if the user is logged out at bind time; a LoginOutEvent then clears the
        // view model's list.
        if (LoginUtil.isLogout(context)) {
            QEventBus.getInstance().toObservable(this@RecommendJobDialog, LoginOutEvent::class.java)
                    .subscribe {
                        viewModel.setRecommendList(null)
                    }
        }
    }

    private fun bindObserver() {
        // Each emitted job hides pb_progress, shows if_progress and rebinds the views.
        viewModel.getRecommendJobLiveData().observe(this, Observer {
            workEntity = it
            view?.findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.if_progress)?.visibility = View.VISIBLE
            bindData()
        })
        // Ignored while no job is shown or the result is null; a failed or empty result shows a
        // toast, otherwise the chat opens with tengxunId and the job id.
        viewModel.getStartIMLiveData().observe(this, Observer {
            val job = workEntity ?: return@Observer
            if (it == null) return@Observer
            if (!it.success || it.data == null) {
                ToastUtil.showShortStr("获取IM账号失败，请稍后重试")
            } else {
                JumpRouter.jump2Cheat(context, it.data.tengxunId, job.partJobId, 0)
            }
        })
    }

    /**
     * View lookups are null-safe because this also runs from show() and the observer, possibly
     * before the view exists.
     */
    private fun bindData() {
        workEntity?.let {
            view?.findViewById<TextView>(R.id.tv_job_title)?.text = it.title
            view?.findViewById<TextView>(R.id.tv_price)?.text = it.salary
            when (it.specialJobType) {
                1 -> {
                    // Type 1 uses a fixed icon and caption instead of company data and tags the
                    // trace remark with the type.
                    traceData.remark = "{\"specialJobType\":1}"
                    ImageLoaderProvider.getLoader().displayCircleResource(view?.findViewById(R.id.iv_portrait), R.drawable.hot_job_icon)
                    view?.findViewById<TextView>(R.id.tv_name)?.text = "热门岗位 兼职力荐"
                }
                else -> {
                    // The remark is reset so a previous type-1 job's remark is not carried into
                    // this job's traces.
                    traceData.remark = ""
                    ImageLoaderProvider.getLoader().displayCircleWithBorderImage(
                            view?.findViewById(R.id.iv_portrait),
                            it.companyLogo,
                            2f,
                            Color.parseColor("#FFF6F7FB"),
                            R.drawable.default_head,
                            R.drawable.default_head
                    )
                    view?.findViewById<TextView>(R.id.tv_name)?.text = it.companyName
                }
            }
            // Copies the job into traceData before exposure position 3 is sent for it.
            traceData.setTraceData(it)
            traceExposureEvent(3)
        }
    }

    /**
     * Mutates the shared traceData; the start value stays as set here, and later exposure events
     * send it unchanged.
     */
    private fun traceClickEvent(positionThi: Long, isStart: Boolean = false) {
        traceData.positionThi = positionThi
        traceData.start = isStart
        TrackingHelper.traceClickEvent(traceData)
    }

    private fun traceExposureEvent(positionThi: Long) {
        traceData.positionThi = positionThi
        TrackingHelper.traceExposureEvent(traceData)
    }
}
