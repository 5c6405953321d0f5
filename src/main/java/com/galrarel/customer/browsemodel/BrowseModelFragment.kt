/*
 * Shows a paged job list with pull-to-refresh, fed by BrowseModelViewModel. onViewCreated wires
 * the views and starts a refresh. Pulling calls refresh and reaching the end calls getJobs. One
 * observer handles each WorkListEntity: it stops the spinner, resets on the first page and ends or
 * completes load-more. Tapping a job opens a privacy popup leading to login, and the about row
 * opens BrowseModeSettingActivity.
 */
package com.galrarel.customer.browsemodel

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.LoadMoreListener
import app.login2.LoginNavigator
import com.galrarel.customer.R
import com.galrarel.view.PrivacyPopup
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.lib.base.mvvm.BaseViewModelFragment

class BrowseModelFragment: BaseViewModelFragment() {

    /**
     * 浏览模型
     */
    private val viewModel by lazy {
        getViewModel(BrowseModelViewModel::class.java)
    }

    /**
     * 岗位adapter
     */
    private val jobAdapter by lazy {
        // Null if the context is missing on first access; every later use goes through ?. and so
        // does nothing then.
        context?.let {
            CommonSimpleAdapter<WorkEntity>(BrowseJobHolder::class.java, it)
        }
    }

    /**
     * 隐私弹窗
     */
    private val privacyPopup by lazy {
        // Cancel only dismisses a popup that is showing. Confirm opens login with a null second
        // argument and leaves the popup as it is.
        PrivacyPopup(activity).apply {
            setNegativeClick {
                if(isShowing){
                    dismiss()
                }
            }
            setPositiveClick {
                activity?.let {
                    LoginNavigator.toLogin(it, null)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse_model
    }

    /**
     * 初始化View
     */
    private fun initView(){

        // requireView is safe here only because initView runs from onViewCreated, after the view
        // exists.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setColorSchemeResources(R.color.qts_ui_theme_color)

        view?.let {
            it.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
                viewModel.refresh()
            }

            it.findViewById<RecyclerView>(R.id.recyclerView).let {  recyclerView ->
                recyclerView.adapter = jobAdapter
            }
        }

        jobAdapter?.setLoadMoreListener(object : LoadMoreListener {
            override fun loadMore() {
                viewModel.getJobs()
            }
        })

        // Any job click opens the privacy popup instead of job details.
        jobAdapter?.registerHolderCallBack(object : BrowseJobHolder.OnJobClickListener {
            override fun onJobClick() {
                showPrivacyPop()
            }
        })
        view?.findViewById<LinearLayout>(R.id.ll_about)?.let {
            it.setOnClickListener {
                startActivity(Intent(context,BrowseModeSettingActivity::class.java))
            }
        }
        view?.findViewById<TextView>(R.id.tv_about)?.let {
            // A fixed prefix joined with the app's short name.
            it.text = "\u5173\u4e8e"+getString(R.string.app_short_name)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is registered after onViewCreated has already started a refresh, but LiveData still
        // hands over its latest value once the observer is active.
        viewModel.workListLiveData.observe(viewLifecycleOwner,object : Observer<WorkListEntity> {
            override fun onChanged(it: WorkListEntity) {
                view?.let {  rootView ->
                    rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.let {
                        it.isRefreshing = false
                    }
                }
                // Example: a first page with results [] clears the list, sets the empty view, adds
                // nothing and ends load-more. A first page with null results clears the list
                // without an empty view.
                if (viewModel.isFirstPage()) {
                    jobAdapter?.removeAll()
                    if (it.results != null && it.results.isEmpty()) {
                        jobAdapter?.setEmptyView(R.layout.common_layout_list_empty)
                    }
                }
                jobAdapter?.addDatas(it.results)
                // A page with null results and isEnd false counts as complete, so loading more
                // stays enabled.
                if (it.isEnd ||(it.results!=null && it.results.isEmpty())) {
                    jobAdapter?.loadMoreEnd()
                } else {
                    jobAdapter?.loadMoreComplete()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and listeners must be in place before refresh so the first page has
        // somewhere to land.
        initView()
        viewModel.refresh()
    }

    /**
     * 显示隐私弹窗
     */
    private fun showPrivacyPop(){
        try {
            // If requireView throws because the view is gone, that is swallowed too.
            privacyPopup.showAtLocation(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout), Gravity.TOP,0,0)
        }catch (e:Exception){
            // 弹窗无法显示时忽略
        }
    }
}
