/*
 * Pairs a presenter for paging sign-up job lists, deleting an entry and querying complaint status
 * with a view that receives each result or gets netNull.
 */
package app.job.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp
import com.obdatix.customer.jobs.job.entity.SignBean
import com.obdatix.customer.jobs.job.entity.SignListBean

class SignContract {
    interface SignPresenter : IPresenter {
        /**
         * searchStr must be non-null, while province and classifyIds may be null.
         */
        fun getSignJobList(pageNum: Int, applySuccess: Int, searchStr: String, province: String?, classifyIds: String?)

        fun deletepartJob(signBean: SignBean, position: Int)

        fun getComplainStatus(partJoId: Int, userId: Long)
    }

    interface SignView : BaseView<SignPresenter> {
        fun onGetSignJobList(bean: SignListBean)

        fun onDeletepartJob(position: Int)

        fun showComplainDialog(status: Int, complainInfo: ComplainInfoResp)

        fun netNull()
    }
}
