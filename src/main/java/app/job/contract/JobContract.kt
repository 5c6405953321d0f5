/*
 * Pairs an empty presenter interface with a view typed to it.
 */
package app.job.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter

class JobContract {
    interface JobView : BaseView<JobPresenter>
    interface JobPresenter : IPresenter {
    }
}
