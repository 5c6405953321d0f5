/*
 * Implements the sign-in presenter over DrinkCenterApi: each request goes through composeRequest
 * and a subscriber that reports back to mView. A successful sign refreshes the detail. The
 * video-ad flow is split in two: performVideoAd only asks the view to load the ad, and
 * performVideoDone reports the finished order to get coins.
 */
package point.presenter

import app.pay.presenter.RequestPresenter
import app.net.ApiFactory
import point.api.DrinkCenterApi
import point.contract.SignContract
import point.util.OrderIdUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver
import com.obdatix.point.entity.AdDoneResp
import com.obdatix.point.entity.SignDetailResp
import com.obdatix.point.entity.SignResultResp

class SignPresenterImpl(view: SignContract.SignView) : RequestPresenter<SignContract.SignView>(view),
    SignContract.SignPresenter {

  /**
   * Nullable, and each call uses ?., so a null service passes null to composeRequest.
   */
  val service: DrinkCenterApi? = ApiFactory.create(DrinkCenterApi::class.java)

  override fun fetchDetail() {
    composeRequest(service?.getSignDetail(HashMap()))
        .compose(loadingDialog<BaseResponse<SignDetailResp>>())
        .subscribe(object : BaseObserver<BaseResponse<SignDetailResp>>(mView.viewActivity) {
          override fun onNext(result: BaseResponse<SignDetailResp>) {
            // A failed response or empty data leaves the view unchanged.
            if (result.success && result.data != null) {
              mView.showDetail(result.data)
            }
          }

          override fun onComplete() {

          }
        })
  }

  override fun performSign() {
    val params = HashMap<String, String>().apply {
      // Same value as TaskContract.TYPE_SIGN.
      put("type", "3001")
    }
    composeRequest(service?.postSign(params))
        .compose(loadingDialog<BaseResponse<SignResultResp>>())
        .subscribe(object : BaseObserver<BaseResponse<SignResultResp>>(mView.viewActivity) {
          override fun onNext(result: BaseResponse<SignResultResp>) {
            if (result.success) {
              mView.showSuccessDialog(result.data)
              // Reloads the detail so the screen reflects the new sign state.
              fetchDetail()
            }
          }

          override fun onComplete() {

          }
        })
  }

  override fun performVideoAd(codeId: String?) {
    mView.showAdLoading()
    mView.showAd(codeId)
  }

  override fun performVideoDone(orderId: String) {
    val params = HashMap<String, String>().apply {
      put("orderId", orderId)
      // OrderIdUtil derives the key from the same orderId, so both fields always come from one
      // order.
      put("key", OrderIdUtil.getOrderId(orderId))
    }
    composeRequest(service?.postAdDone(params))
        .subscribe(object : com.obdatix.disciplehttp.subscribe.ToastObserver<BaseResponse<AdDoneResp>>(mView.viewActivity) {
          override fun onNext(result: BaseResponse<AdDoneResp>) {
            if (result.success && result.data != null) {
              mView.setAdDone(result.data.coin)
            }
          }

          override fun onComplete() {
          }
        })
  }
}
