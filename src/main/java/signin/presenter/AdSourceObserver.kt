/*
 * Routes the server's ad-source reply to a playback path. adSource 1 or 3 asks the presenter for a
 * watch-ad chance with that same value, and 2 plays the ylh ad. Any other value, or null data,
 * does nothing.
 */
package signin.presenter

import android.content.Context
import com.obdatix.common.entity.ADSourceResp
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.BaseObserver

/**
 * 描述 ：广告源返回判断
 */
class AdSourceObserver(context: Context, private val presenter: SignInPresenter) : BaseObserver<BaseResponse<ADSourceResp>>(context) {
    override fun onComplete() {
    }

    override fun onNext(response: BaseResponse<ADSourceResp>) {
        response.data?.run {
            if (adSource == 1 || adSource == 3) {
                presenter.requestWatchAdChance(adSource)
            } else if (adSource == 2) {
                presenter.playYlhAd()
            }
        }
    }
}
