/*
 * Shows paged job search results in a swipe-to-refresh list and lets the user sign up for a listed
 * job. search() puts the keyword on JobSearchResultViewModel and refreshes it. The observer on
 * jobsLiveData clears the adapter for a first page, appends each page's results, then marks
 * load-more as complete or ended. A sign click stores the job in curSignInJob and passes it to
 * SignUpManager. A later SignSuccessEvent whose partJobId matches the manager's workDetailEntity
 * marks that stored job as signed and redraws its row.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.event.SignSuccessEvent
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH
import com.obdatix.customer.jobs.job.vm.JobSearchResultViewModel
import com.obdatix.customer.jobs.job.vm.JobSignViewModel
import com.obdatix.lib.base.mvvm.BaseViewModel
import com.obdatix.lib.base.mvvm.BaseViewModelFragment
import app.adapter.LoadMoreListener
import app.core.common.config.ActivityTypes
import app.trace.util.TrackingHelper
import com.obdatix.customer.jobs.job.util.SignUpManager
import app.main.mvvm.base.view.contract.IViewModel
import app.eventbus.QEventBus
import ad.callback.BaseJobListItem
import app.util.LoginUtil
import app.router.ArouterNavigator
import com.obdatix.lib.base.core.ActionEvent as ActionEntity

class SearchResultFragment : BaseViewModelFragment(), IViewModel {
    /**
     * Lazy, so the view model is created on first use rather than at construction.
     */
    private val viewModelLazy = lazy {
        getViewModel(JobSearchResultViewModel::class.java)
    }

    private val jobSignViewModelLazy = lazy {
        getViewModel(JobSignViewModel::class.java)
    }

    /**
     * The lazy value is computed once, so if first read without a context the adapter stays null;
     * every use below goes through safe calls.
     */
    private val jobAdapterLazy = lazy {
        context?.let {context ->
            CommonSimpleAdapter<WorkEntity>(CommonJobVH::class.java, context)
        }
    }

    private fun getViewModel() = viewModelLazy.value
    private fun getJobSignViewModel() = jobSignViewModelLazy.value
    private fun getJobAdapter() = jobAdapterLazy.value

    /**
     * Job whose sign button was clicked last, kept so the SignSuccessEvent handler can find its
     * row.
     */
    private var curSignInJob: WorkEntity? = null
    /**
     * Set by initSignInManager from onViewCreated; null before that, so earlier sign clicks do
     * nothing beyond storing the job.
     */
    private var signUpManager: SignUpManager? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner, which exists only once the view has been created.
        observeData()
    }

    private fun observeData() {
        getViewModel().jobsLiveData.observe(viewLifecycleOwner, Observer {
            // Every emission stops the pull-to-refresh spinner, whether it came from refresh() or
            // loadMore().
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false

            // On a first page the old rows are dropped, so a new keyword or a refresh replaces the
            // list instead of appending to it.
            if (getViewModel().isFirstPage) {
                getJobAdapter()?.removeAll()

                if (it.results.isEmpty()) {
                    getJobAdapter()?.setEmptyView(R.layout.jobs_item_list_empty)

                    // An empty first page logs an exposure event whose page args are the keyword
                    // as JSON, e.g. keyword abc gives {"keyword": "abc"}.
                    val data = TraceData(1051L, 1008L, 1L)
                    data.page_args = "{\"keyword\": \"${getViewModel().keyword}\"}"
                    TrackingHelper.traceExposureEvent(data)
                }
            }

            getJobAdapter()?.addDatas(it.results)

            // When isEnd is set the adapter stops asking for more pages; otherwise it is told this
            // load finished and may request the next one.
            if (it.isEnd) {
                getJobAdapter()?.loadMoreEnd()
            } else {
                getJobAdapter()?.loadMoreComplete()
            }
        })

        QEventBus.getInstance().toObservable(viewLifecycleOwner, SignSuccessEvent::class.java)
            .subscribe { session ->
                val job = curSignInJob?.let {
                    val workDetailEntity = signUpManager?.workDetailEntity
                    if (workDetailEntity != null && workDetailEntity.partJobId == session.partJobId) {
                        it
                    } else null
                }

                job?.let {
                    // The flag is set on the same object held in the adapter's data, so indexOf
                    // finds it and only that row is redrawn; index is -1 if the adapter has no
                    // data or the item is gone.
                    it.client_local_jobSigned = true

                    val index = if (getJobAdapter()?.datas != null) {
                        getJobAdapter()!!.datas!!.indexOf(it)
                    } else -1

                    if (index >= 0) {
                        getJobAdapter()?.notifyItemChanged(index)
                    }
                }
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener {
                // refresh() reloads from the first page, which the observer treats as a list
                // replacement.
                getViewModel().refresh()
            }


        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = getJobAdapter()
        }

        getJobAdapter()?.setLoadMoreEnable(true)
        getJobAdapter()?.setLoadMoreListener(object : LoadMoreListener {
            override fun loadMore() {
                getViewModel().loadMore()
            }
        })

        getJobAdapter()?.registerHolderCallBack(object : BaseJobListItem() {
            override fun getTrackData(): TraceData {
                val data = TraceData(1051L, 1007L, 1L)
                data.page_args = "{\"keyword\": \"${getViewModel().keyword}\"}"

                return data
            }

            override fun isSignOpen(): Boolean {
                return !ActivityTypes.isHidden(context, 63)
            }

            // The job is stored before the login check, so a logged-out click still replaces
            // curSignInJob; logged in, its partJobId is passed as a string with 200.
            override fun onSignClick(item: WorkEntity?, position: CommonJobVH?) {
                super.onSignClick(item, position)

                curSignInJob = item
                if (LoginUtil.isLogout(context)) {
                    ArouterNavigator.newInstance("/login/login").navigation()
                } else {
                    signUpManager?.getBossAccountIdId(item?.partJobId?.toString(), 200)
                }
            }
        })

        initSignInManager()
    }

    /**
     * Needs the fragment's view, so it runs at the end of onViewCreated; the confirm popup info is
     * requested as soon as the manager exists.
     */
    private fun initSignInManager() {
        signUpManager = SignUpManager(
            context,
            view,
            this,
            1051L
        ).also {
            it.getConfirmPopInfo()
        }
        signUpManager?.setProtocolValidateListener(object : SignUpManager.ProtocolValidateListener {
            override fun onSignInProtocol(source: Int, workDetailEntity: WorkDetailEntity) {
                // Key 0 carries the partJobId as a string; the check is skipped when the fragment
                // has no activity.
                val map = SparseArray<Any>()
                map.put(0, workDetailEntity.partJobId.toString())
                activity?.let {
                    getJobSignViewModel().getApplyValidateState(it, map, workDetailEntity)
                }
            }
        })
    }

    fun search(keyword: String) {
        showDialogLoading()
        getViewModel().keyword = keyword
        getViewModel().refresh()
    }

    fun commonActionObserver(viewModel: BaseViewModel) {
        // Observes with the fragment itself as owner, so the observer outlives individual views
        // until the fragment is destroyed.
        viewModel.actionLiveData.observe(this, Observer<ActionEntity> { actionEntity ->
            if (actionEntity != null) {
                // 6 shows the loading dialog, 7 hides it
                when (actionEntity.action) {
                    // TextUtils.isEmpty treats null and empty alike, so both fall back to the
                    // default dialog text.
                    6 -> if (!TextUtils.isEmpty(actionEntity.msg)) {
                        showDialogLoading(actionEntity.msg)
                    } else {
                        showDialogLoading()
                    }
                    7 -> hideDialogLoading()
                }
            }
        })
    }

    override fun getCommonViewLifecycleOwner() = viewLifecycleOwner
    override fun showLoadingDialog() = showDialogLoading()
    override fun showLoadingDialog(loadingStr: String) = showDialogLoading(loadingStr)
    override fun dismissLoadingDialog() = hideDialogLoading()
    /**
     * Each call adds another action observer to the returned view model; the activity-scoped
     * overload shares the instance with the activity and its other fragments.
     */
    override fun <T : BaseViewModel> getCommonViewModel(activity: FragmentActivity, tClass: Class<T>): T {
        val viewModel = ViewModelProviders.of(activity).get(tClass)
        commonActionObserver(viewModel)
        return viewModel
    }

    override fun <T : BaseViewModel> getCommonViewModel(tClass: Class<T>): T {
        val viewModel = ViewModelProviders.of(this).get(tClass)
        commonActionObserver(viewModel)
        return viewModel
    }
}
