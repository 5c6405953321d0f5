/*
 * Implements the task-center presenter: it loads task detail and records, sends click traces under
 * one fixed position, and runs the sign, reward and video-ad requests. For the video-ad trace to
 * carry a businessId, setUpCodeId must run first. performVideoAD then fetches an order id for the
 * view, and performVideoDone reports that order to get coins. The remaining actions only trace and
 * hand off to the view or a router.
 */
package point.presenter

import app.pay.presenter.RequestPresenter
import app.trace.util.TrackingHelper
import app.util.StringUtil2
import app.router.ArouterNavigator
import app.net.ApiFactory
import point.api.DrinkCenterApi
import point.contract.TaskContract
import point.util.OrderIdUtil
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.obdatix.point.entity.AdDoneResp
import com.obdatix.point.entity.SignResultResp
import com.obdatix.point.entity.TaskDetailResp

class TaskPresenterImpl(pointTaskView: TaskContract.TaskView) : RequestPresenter<TaskContract.TaskView>(pointTaskView),
    TaskContract.TaskPresenter {

  val service: DrinkCenterApi = ApiFactory.create(DrinkCenterApi::class.java)
  /**
   * Shared position for the traceClickEvent calls that take an id. The TraceData events repeat the
   * same two numbers instead.
   */
  private val trackPosition = TrackPositionIdEntity(2030, 1001)
  /**
   * Null until setUpCodeId receives a non-empty codeId. Only performVideoAD reads it.
   */
  private var businessId: Long? = null

  override fun fetchPointListInfo() {
    composeRequest(service.getTaskDetail(HashMap()))
        .compose(loadingDialog<BaseResponse<TaskDetailResp>>())
        .subscribe(object : com.obdatix.disciplehttp.subscribe.ToastObserver<BaseResponse<TaskDetailResp>>(mView.viewActivity) {
          override fun onNext(t: BaseResponse<TaskDetailResp>) {
            if (t.success) {

              mView?.showDetail(t.data)
              // Detail and records come from one response, so the list is null whenever data is
              // null.
              mView?.showList(t?.data?.taskRecord)
            }
          }

          override fun onComplete() {
          }
        })
  }

  override fun task() {
  }

  override fun performGoldEgg() {
    TrackingHelper.traceClickEvent(trackPosition, (5).toLong())
    mView?.showTuiaAd()
  }

  override fun performSign() {
    // Signing happens on its own screen, so this only routes there, unlike performSignReward,
    // which posts directly.
    val navigator = ArouterNavigator
        .newInstance("/point/sign")
    navigator.navigation()
    TrackingHelper.traceClickEvent(trackPosition, 2L)
  }

  override fun performSignReward() {
    val params = HashMap<String, String>().apply {
      put("type", "3002")
    }
    composeRequest(service.postSign(params))
        .compose(loadingDialog<BaseResponse<SignResultResp>>())
        .subscribe(object : BaseObserver<BaseResponse<SignResultResp>>(mView.viewActivity) {
          override fun onNext(result: BaseResponse<SignResultResp>) {
            if (result.success) {
              TrackingHelper.traceClickEvent(trackPosition, (6).toLong())
            }
          }

          override fun onComplete() {
            // The refresh runs in onComplete whether or not the claim succeeded. RxJava skips
            // onComplete after onError, so a failed request refreshes nothing.
            fetchPointListInfo()
          }
        })
  }

  override fun performVideoAD(coin: String) {
    val data = TraceData(2030, 1001, 3)
    businessId?.let {
      data.businessId = it
    }
    TrackingHelper.traceClickEvent(data)
    val params = HashMap<String, String>().apply {
      put("type", "3003")
    }
    composeRequest(service.getAdOrder(params))
        .doOnSubscribe {
          mView.showAdLoading()
        }
        .subscribe(object : com.obdatix.disciplehttp.subscribe.ToastObserver<BaseResponse<String>>(mView.viewActivity) {
          override fun onError(t: Throwable) {
            super.onError(t)
            mView.dismissAdLoading()
          }

          override fun onNext(t: BaseResponse<String>) {
            if (t.success) {
              mView.showVideoAd(t.data, coin)
            } else {
              mView.dismissAdLoading()
            }
          }

          override fun onComplete() {

          }
        })
  }

  override fun performVideoDone(orderId: String) {
    val params = HashMap<String, String>().apply {
      put("orderId", orderId)
      put("key", OrderIdUtil.getOrderId(orderId))
    }
    composeRequest(service.postAdDone(params))
        .subscribe(object : com.obdatix.disciplehttp.subscribe.ToastObserver<BaseResponse<AdDoneResp>>(mView.viewActivity) {
          override fun onNext(t: BaseResponse<AdDoneResp>) {
            // Same completion call as SignPresenterImpl.performVideoDone.
            if (t.success && t.data != null) {
              mView.setAdDone(t.data.coin)
            }
          }

          override fun onComplete() {
          }
        })
  }

  override fun performWinCoin() {
    val data = TraceData(2030, 1001, 4)
    // Uses a fixed businessId, unlike performVideoAD, which takes it from the codeId.
    data.businessId = 666888
    TrackingHelper.traceClickEvent(data)
    mView?.showTuiaTaskCenter()
  }


  override fun setUpCodeId(codeId: String) {
    // codeId 作为视频广告埋点的 businessId
    if (!StringUtil2.isEmpty(codeId)) {
      // A non-numeric codeId throws NumberFormatException here, and an empty one keeps the
      // previous businessId.
      businessId = codeId.toLong()
    }
  }

}
