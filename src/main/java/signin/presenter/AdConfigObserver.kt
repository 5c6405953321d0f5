/*
 * Receives the GroMore ad configuration and, when the response carries data, hands it to the
 * presenter's loadGroMoreRewardAd. A null data field does nothing, and completion is ignored.
 */
package signin.presenter

import android.content.Context
import com.obdatix.ad.gromore.entity.AdConfigEntity
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver

class AdConfigObserver(context: Context, private val presenter: SignInPresenter) : BaseObserver<BaseResponse<AdConfigEntity>>(context) {
    override fun onComplete() {
    }

    override fun onNext(response: BaseResponse<AdConfigEntity>) {
        response.data?.let {
            presenter.loadGroMoreRewardAd(it)
        }
    }
}
