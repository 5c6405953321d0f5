/*
 * Loads, deletes and inspects job applications for SignContract.SignView. Each method builds a
 * string map of request parameters and creates JobApiService through ApiFactory. It then applies
 * DefaultTransformer and the view's lifecycle binding, unwraps BaseResponse.data with an extractor
 * object, and delivers the result through a ToastObserver. RxJava 2 rejects a null from map, so a
 * response with null data goes to onError rather than onNext.
 */
package app.jobs.presenter

import android.os.Bundle
import android.text.TextUtils
import app.job.contract.SignContract
import app.jobs.net.api.JobApiService
import app.net.ApiFactory
import app.util.StringUtil
import app.util2.mvp.BasePresenter
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp
import com.obdatix.customer.jobs.job.entity.SignBean
import com.obdatix.customer.jobs.job.entity.SignListBean
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.ToastObserver
import io.reactivex.functions.Consumer
import java.util.HashMap

class SignJobPresenter(view: SignContract.SignView, bundle: Bundle) : BasePresenter<SignContract.SignView>(view), SignContract.SignPresenter {

    /**
     * position is handed back unchanged so the view can remove that row once the delete succeeds.
     */
    override fun deletepartJob(signBean: SignBean, position: Int) {
        val map: MutableMap<String, String> = HashMap()
        // The id is turned into a string by concatenating it with "".
        map["partJobApplyId"] = "" + signBean.partJobApplyId
        ApiFactory.create(JobApiService::class.java)
            .deletepartJob(map)
            .compose(DefaultTransformer(mView.viewActivity))
            .compose<BaseResponse<Any?>>(mView.bindToLifecycle<BaseResponse<Any?>>())
            .map(DataExtractor)
            .subscribe(object : ToastObserver<Any?>(mView.viewActivity) {
                override fun onNext(t: Any) {
                    mView.onDeletepartJob(position)
                }

                override fun onComplete() {
                    // 完成时无需处理
                }
            })
    }

    override fun getComplainStatus(position: Int, partJobApplyId: Long) {
        val map: MutableMap<String, String> = HashMap()
        map["partJobApplyId"] = partJobApplyId.toString()
        ApiFactory.create(JobApiService::class.java)
            .getComplainStatusInfo(map)
            .compose(DefaultTransformer(mView.viewActivity))
            .compose<BaseResponse<ComplainInfoResp>>(mView.bindToLifecycle<BaseResponse<ComplainInfoResp>>())
            .doOnSubscribe(Consumer { mView.showProgress() })
            .map(ComplainInfoExtractor)
            .subscribe(object : ToastObserver<ComplainInfoResp?>(mView.viewActivity) {
                override fun onNext(t: ComplainInfoResp) {
                    mView.showComplainDialog(position, t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView.hideProgress()
                }

                override fun onComplete() {
                    mView.hideProgress()
                }
            })
    }

    /**
     * @param pageNum    第几页
     * @param pageSize   每页多少条数据
     * @param keyWord    关键词
     * @param signType   状态 onGoing = 进行中 hadSend = 已发送 isOver = 已结束
     * @param timeEnum   时间段，为空时传 0
     */
    override fun getSignJobList(pageNum: Int, pageSize: Int, signType: String, keyWord: String?, timeEnum: String?) {
        // Paging values are sent as strings; keyWord is added only when non-empty.
        val map: MutableMap<String, String> = HashMap()
        map["pageNum"] = "" + pageNum
        map["pageSize"] = "" + pageSize
        if (!StringUtil.isEmpty(keyWord)) {
            map["keyWord"] = "" + keyWord
        }
        if (!TextUtils.isEmpty(timeEnum)) {
            map["timeEnum"] = "" + timeEnum
        } else {
            // A null or empty timeEnum is sent as "0", so the key is always present.
            map["timeEnum"] = "0"
        }
        //50	进行中   30	已发送   100	已结束
        when (signType) {
            "isOver" -> {
                // "isOver" maps to "100", "onGoing" to "50" and "hadSend" to "30". Any other
                // signType sends no status key at all.
                map["status"] = "100"
            }
            "onGoing" -> {
                map["status"] = "50"
            }
            "hadSend" -> {
                map["status"] = "30"
            }
        }

        ApiFactory.create(JobApiService::class.java).getWorkList(map)
            .compose(DefaultTransformer(mView.viewActivity))
            .compose<BaseResponse<SignListBean>>(mView.bindToLifecycle<BaseResponse<SignListBean>>())
            .map(SignListExtractor)
            .subscribe(object : ToastObserver<SignListBean?>(mView.viewActivity) {

                override fun onNext(t: SignListBean) {
                    mView.onGetSignJobList(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // After the toast, errors call netNull rather than hideProgress, unlike
                    // getComplainStatus.
                    mView.netNull()
                }

                override fun onComplete() {
                    mView.hideProgress()
                }

            })

    }

}
