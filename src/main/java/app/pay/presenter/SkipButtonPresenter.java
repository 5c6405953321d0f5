/*
 * Fetches the web skip-button config for a URL and, when the server returns data, tells the
 * SkipView to show it along with that URL. The constructor registers this presenter on the view
 * and creates the AuthApi used for the request.
 */
package app.pay.presenter;

import com.obdatix.common.entity.WebEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;

import app.net.ApiFactory;
import app.api2.AuthApi;
import app.main.common.skip.contract.SkipContract;
import app.main.common.skip.contract.SkipView;

public class SkipButtonPresenter implements SkipContract {

    public SkipView view;
    public AuthApi skipApi;

    public SkipButtonPresenter(SkipView view) {
        this.view = view;
        view.withPresenter(this);
        skipApi = ApiFactory.create(AuthApi.class);
    }

    @Override
    public void task() {

    }

    @Override
    public void getSkipResult(final String url) {
        HashMap<String, String> skipParams = new HashMap<>();
        // The url is sent as the only request parameter.
        skipParams.put("url", url);
        skipApi.getWebSkipButton(skipParams)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<WebEntity>>(view.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<WebEntity> baseResponse) {
                        // A missing response or missing data shows nothing, and completion does
                        // nothing either.
                        if (baseResponse!=null&&baseResponse.getData()!=null) {
                            view.showSkipButton(baseResponse.getData(), url);
                        }

                    }
                });
    }

}
