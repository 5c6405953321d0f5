/*
 * Fetches the child classifications of a parent classification and passes any non-empty result to
 * the view. The request is a GeneralModule holding module 1104 with a parentClassId parameter. Its
 * JSON goes through the lazily created job service, with the loading transformer and the view's
 * lifecycle binding applied before subscribing. The observer reads the same 1104 key back from the
 * returned SparseArray.
 */
package com.obdatix.customer.jobs.job.presenter

import android.os.Bundle
import android.util.SparseArray
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.amodularization.observer.DataObserver
import com.obdatix.common.http.DefaultTransformer
import app.util.ListUtil
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry
import com.obdatix.customer.jobs.job.contract.SubClassPartJobArchiveContract
import com.obdatix.customer.jobs.job.service.IJobService
import app.util2.mvp.BasePresenter
import app.net.ApiFactory

class SubClassPartJobArchivePresenter(
    var view: SubClassPartJobArchiveContract.View,
    var bundle: Bundle
) : BasePresenter<SubClassPartJobArchiveContract.View>(
    view
), SubClassPartJobArchiveContract.Presenter {
    /**
     * Created on first access, so building the presenter does not create the service.
     */
    val jobService by lazy {
        ApiFactory.create(IJobService::class.java)
    }

    override fun requestSecondClassifyData(classificationId: Long) {
        val map = HashMap<String, String>()
        map["parentClassId"] = classificationId.toString()
        val generalModule = GeneralModule().apply {
            addModule(
                1104,
                map as MutableMap<String, Any>
            )
        }
        jobService.getModuleList(generalModule.moduleJsonData)
            .compose(DefaultTransformer(mView.getViewActivity()))
            .compose(mView.bindToLifecycle())
            .subscribe(object : DataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                override fun onResult(data: SparseArray<Any?>?) {
                    if (data != null) {
                        var result = data[1104]
                        // Only a non-empty list reaches the view; a null, non-list or empty entry
                        // leaves the view untouched.
                        if (result != null && result is MutableList<*> && ListUtil.isNotEmpty(result)) {
                            view.onRequestSecondClassifyData(result as ArrayList<com.obdatix.customer.jobs.job.entity.ClassifyEntity?>)
                        }
                    }

                }

                override fun onComplete() {
                    super.onComplete()
                    // Runs after the base completion handling, whether or not a result was passed
                    // on.
                    view.dismissLoadingDialog()
                }
            })
    }

}
