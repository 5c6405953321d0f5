package app.job.contract

import app.core.mvp.base.contract.BaseView
import app.core.mvp.base.contract.IPresenter

/**
 * Marker contract. JobPresenter adds nothing beyond IPresenter yet.
 */
class JobContract {
    interface JobView : BaseView<JobPresenter>
    interface JobPresenter : IPresenter {
    }
}
