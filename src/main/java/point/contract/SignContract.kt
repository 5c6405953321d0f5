/*
 * Pairs the sign-in screen's presenter and view: the presenter loads sign detail, submits a sign
 * and drives the rewarded-video flow, and the view shows the detail, the success dialog, ad
 * loading and the coins earned.
 */
package point.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter
import com.obdatix.point.entity.SignDetailResp
import com.obdatix.point.entity.SignResultResp

interface SignContract {

  interface SignPresenter : IPresenter {
    fun fetchDetail()
    fun performSign()
    fun performVideoAd(codeId: String?)
    fun performVideoDone(orderId: String)
  }

  interface SignView : BaseView<SignPresenter> {
    fun showDetail(detail: SignDetailResp?)
    fun showSuccessDialog(result: SignResultResp?)
    fun showAd(codeId: String?)
    fun setAdDone(coin: Int)
    fun showAdLoading()
    fun dismissAdLoading()
    fun showAdDone()
  }

  companion object {
    const val STATE_ON = 1
    const val STATE_OFF = 0
  }
}
