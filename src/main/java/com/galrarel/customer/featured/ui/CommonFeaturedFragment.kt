/*
 * Base fragment for the featured pages. It hosts the subclass layout inside a pull-to-refresh and
 * talks to an apply presenter through the JobApplyContract view methods. Paging state is page,
 * which refresh resets to 1 and subclasses advance in setFeaturedList. Applying runs from applyJob
 * to getWorkDetail; workDetailDataBack then picks either JobApplyManager or the presenter's
 * validation. A paid job comes back through showPayDialog, whose pay callback leads to the success
 * page using applyResponse and payPartJobId saved there.
 */
package com.galrarel.customer.featured.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jobapply.contract.JobApplyContract
import app.jobapply.presenter.ApplyPresenterImpl
import app.router.ArouterNavigator
import app.util.LoginUtil
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow
import com.obdatix.common.entity.ApplyResponseEntity
import com.obdatix.common.entity.ApplySwitchEntity
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkEntity
import com.obdatix.customer.jobs.job.manager.JobApplyManager
import com.obdatix.customer.jobs.job.vm.JobApplyViewModel
import com.obdatix.lib.base.mvp.AbsFragment
import app.core.pay.PayCallback
import app.util.ToastUtil

/**
 * Base of the featured (精选) pages: the page layout under a pull-to-refresh, paging of the
 * featured list (modules 1030, 1124, 1026 through ApplyPresenterImpl), and applying for a job
 * from the page (detail and apply switch, validation, apply, then the pay popup or the success
 * page).
 */
abstract class CommonFeaturedFragment : AbsFragment<JobApplyContract.ApplyPresenter>(), JobApplyContract.ApplyView {
    var mContentView: View? = null
    lateinit var refreshLayout: SwipeRefreshLayout
    var adapter: CommonMuliteAdapter? = null
    var page = 1
    var currentPage: Int
        get() = page
        set(value) {
            page = value
        }
    val pageSize = 20
    private var payPopupWindow: PayPopupWindow? = null
    private var applyResponse: ApplyResponseEntity? = null
    private var payPartJobId = 0L

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The refresh layout is made in code and the subclass layout is inflated into it, so each
        // page layout holds only its content.
        refreshLayout = SwipeRefreshLayout(inflater.context)
        mContentView = inflater.inflate(getLayoutId(), refreshLayout, false)
        refreshLayout.addView(mContentView)
        refreshLayout.setOnRefreshListener { refresh() }
        // Created before the first refresh, which calls through presenter.
        ApplyPresenterImpl(this)
        initView()
        refresh()
        return refreshLayout
    }

    open fun initView() {
    }

    open fun refresh() {
        page = 1
        presenter?.getFeaturedList(page, pageSize)
    }

    override fun hideProgress() {
        super.hideProgress()
        // Clears the pull-to-refresh spinner whenever progress ends, whether or not the load came
        // from a pull.
        refreshLayout.isRefreshing = false
    }

    /**
     * Starts applying for a job of the page (logged-out users go to login first).
     */
    fun applyJob(workEntity: WorkEntity) {
        if (LoginUtil.isLogout(context)) {
            ArouterNavigator.newInstance("/login/login").navigation(context)
        } else {
            presenter?.getWorkDetail(workEntity.partJobId)
        }
    }

    override fun workDetailDataBack(result: WorkDetailEntity?, apply: ApplySwitchEntity?) {
        if (result == null) return
        // When the new apply switch is on, the detail and switch go to JobApplyViewModel and
        // JobApplyManager takes over; otherwise the presenter validates the application.
        if (apply != null && apply.newApply()) {
            val viewModel = getCommonViewModel(JobApplyViewModel::class.java)
            viewModel.setWorkDetail(result)
            viewModel.setApplySwitch(apply)
            JobApplyManager(activity, viewModel, getCommonViewLifecycleOwner(), 1601L).apply()
        } else {
            presenter?.getApplyValidateState(result)
        }
    }

    override fun showPayDialog(detail: WorkDetailEntity, partJobApplyId: String, applyResponse: ApplyResponseEntity?) {
        // Returns without a dialog when the fragment has no activity or the job has no fee info.
        val hostActivity = activity ?: return
        val fee = detail.jobFeeVO ?: return
        this.applyResponse = applyResponse
        payPartJobId = detail.partJobId
        // Made once and reused for later pay prompts.
        val popup = payPopupWindow ?: PayPopupWindow(hostActivity, hostActivity.window).also { payPopupWindow = it }
        // A null price is passed as an empty string.
        popup.setData(fee.feeRushPrice ?: "", partJobApplyId, payCallback, 1601L)
        popup.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0)
    }

    private val payCallback = object : PayCallback {
        override fun onPaySuccess() {
            payPopupWindow?.dismiss()
            // Uses the response and job id saved by the latest showPayDialog.
            presenter?.jumpToSuccess(applyResponse, payPartJobId)
        }

        override fun onPayFailure(msg: String?, code: String?) {
            ToastUtil.showShortStr("支付失败")
        }

        override fun onPayWaiting() {
        }

        override fun onPayCancel() {
            ToastUtil.showShortStr("您已取消支付")
        }
    }

    override fun showErrorFrag(errorStatus: Int) {
    }

    override fun onSignSuccess() {
    }
}
