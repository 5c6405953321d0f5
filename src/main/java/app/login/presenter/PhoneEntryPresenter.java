/*
 * Handles the phone-entry screen in two ways: it checks a typed phone number and opens the code
 * screen for quick login, and it exchanges a one-click login token for a user. getSms passes the
 * number and from=0 in a Bundle, using the keys LoginCodePresenter reads, and asks for a result
 * with request code 1. requestOneClickLogin sends the token to the server. On a successful
 * response with data it marks the activity result as OK and hands the user to UserManager.
 */
package app.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.ui.LoginCodeActivity;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.ActivityLauncher;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.StringUtil2;
import app.login.contract.ThirdPartyLoginContract;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

public class PhoneEntryPresenter extends BasePresenter<ThirdPartyLoginContract.ThirdPartyLoginView> implements ThirdPartyLoginContract.ThirdPartyLoginPresenter {
    public String verifyCode;
    public String phone;
    public String headImg;
    public LoginApi api = ApiFactory.create(LoginApi.class);

    public PhoneEntryPresenter(ThirdPartyLoginContract.ThirdPartyLoginView loginView) {
        super(loginView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void task() {

    }

    @Override
    public void thirdQQ() {


    }

    @Override
    public void thirdWeChat() {

    }

    @Override
    public void getSms(String phone) {
        // An invalid number only shows the hint toast, and nothing is launched.
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_hint);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        // A from value of 0 makes LoginCodePresenter use the quick-login SMS and login endpoints.
        bundle.putInt("from", 0);
        ActivityLauncher.startActivityForResult(mView.getViewActivity(), LoginCodeActivity.class, bundle, 1);
    }

    @Override
    public void requestOneClickLogin(String token) {
        // The token is sent under the mobileToken key, and a fresh LoginApi is created here
        // instead of using the api field.
        Map<String, String> map = new HashMap<>();
        map.put("mobileToken", token);
        ApiFactory.create(LoginApi.class)
                .oneClickLogin(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                        // A BadNetException with code 400 also triggers
                        // AppUtil.warningApiSignFailed, after the usual toast and progress
                        // handling.
                        if (e instanceof BadNetException && 400 == ((BadNetException) e).getCode()) {
                            AppUtil.warningApiSignFailed();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<UserMode> userModeBaseResponse) {
                        // This observer gets the whole BaseResponse, so success and non-null data
                        // are checked here before the result is set. The server's message is shown
                        // as a toast in every case, whether the login succeeded or not.
                        if (userModeBaseResponse.getSuccess() && userModeBaseResponse.getData() != null) {
                            ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                            UserManager.GetLoginUserInfo(mView.getViewActivity(), userModeBaseResponse.getData());
                            TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1003L), 2L);
                        }
                        ToastUtil.showShortStr(userModeBaseResponse.getMsg());
                    }
                });
    }

}
