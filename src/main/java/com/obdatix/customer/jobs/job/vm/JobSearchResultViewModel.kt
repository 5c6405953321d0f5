/*
 * Each page request for a keyword search goes through load. refresh resets pageNum to 1 and
 * loadMore increments it before calling load. keyword is read again on every load, so changing it
 * and calling refresh starts a new search. A successful page is posted to jobsLiveData, and a
 * failed loadMore rolls the page number back.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.jobs.net.api.JobApiService
import app.net.ApiFactory
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.ToastObserver
import com.obdatix.lib.base.mvvm.BaseViewModel
import retrofit2.Response

/**
 * Pages of the job search result for keyword (jobCenter/userApp/partJob/list): refresh() starts at
 * page 1, loadMore() asks for the next page; each page arrives on jobsLiveData.
 */
class JobSearchResultViewModel(application: Application) : BaseViewModel(application) {
    val jobsLiveData = MutableLiveData<WorkListEntity>()
    var keyword: String = ""
    /**
     * Only this class can write it; observers read it when a page arrives to choose between
     * replacing and appending.
     */
    var isFirstPage = true
        private set
    private var pageNum = 1

    fun refresh() {
        pageNum = 1
        load()
    }

    fun loadMore() {
        pageNum++
        load()
    }

    private fun load() {
        // Set when the request is sent, not when its answer arrives.
        isFirstPage = pageNum == 1
        val params = HashMap<String, String>()
        params["keyWord"] = keyword
        params["pageNum"] = pageNum.toString()
        // Each page asks for 20 jobs.
        params["pageSize"] = "20"
        ApiFactory.create(JobApiService::class.java).getPartJobList(params)
            .compose(DefaultTransformer<Response<BaseResponse<WorkListEntity>>, BaseResponse<WorkListEntity>>(getApplication()))
            .subscribe(object : ToastObserver<BaseResponse<WorkListEntity>>(getApplication()) {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    super.onSubscribe(d)
                    // Registers the subscription with the base view model alongside its other
                    // disposables.
                    addDisposable(d)
                }

                override fun onNext(t: BaseResponse<WorkListEntity>) {
                    dismissLoading()
                    // A response without data posts nothing, so observers see no page for that
                    // request.
                    t.data?.let { jobsLiveData.value = it }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoading()
                    // Undoes the increment so the next loadMore asks for the same page. A failed
                    // page 3 sets pageNum back to 2, and the next loadMore requests 3 again. Page
                    // 1 is never lowered.
                    if (pageNum > 1) pageNum--
                }
            })
    }
}
