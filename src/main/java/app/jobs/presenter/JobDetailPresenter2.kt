/*
 * Presenter for the job view that only stores the view; the bundle argument is not used.
 */
package app.jobs.presenter

import android.os.Bundle
import app.job.contract.JobContract.JobPresenter
import app.job.contract.JobContract.JobView
import app.util2.mvp.BasePresenter

class JobDetailPresenter2(view: JobView, bundle: Bundle?) : BasePresenter<JobView>(view), JobPresenter {
    var view: JobView = view


}
