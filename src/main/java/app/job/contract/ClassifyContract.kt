/*
 * Pairs a presenter that fetches second-level classify data by id with a view that receives the
 * list and dismisses its loading dialog.
 */
package app.job.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter
import com.obdatix.customer.jobs.job.entity.ClassifyEntity

class ClassifyContract {
    interface ClassifyPresenter : IPresenter {
        fun requestSecondClassifyData(classifyId: Long)
    }

    interface ClassifyView : BaseView<ClassifyPresenter> {
        fun onRequestSecondClassifyData(list: ArrayList<ClassifyEntity?>)
        fun dismissLoadingDialog()
    }
}
