/*
 * Checks a phone number and password, then posts them to the login endpoint with the password run
 * through StringUtil2.stringToMD5. On success it sets the activity result to OK, records a
 * tracking event, closes the quick login page and hands the returned user to UserManager. login is
 * the public entry point, and loginWithPassword runs only after both checks pass.
 */
package app.login.presenter;

import android.app.Activity;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.KeyboardUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.StringUtil2;
import app.login.contract.AccountLoginContract;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.util2.mvp.BasePresenter;
import app.quicklogin.LoginSdkProvider;
import app.net.ApiFactory;

public class PasswordLoginPresenter2 extends BasePresenter<AccountLoginContract.AccountLoginView> implements AccountLoginContract.AccountLoginPresenter {

    /**
     * Created once per presenter and reused for every login request.
     */
    public LoginApi api = ApiFactory.create(LoginApi.class);

    public PasswordLoginPresenter2(AccountLoginContract.AccountLoginView loginView) {
        super(loginView);
    }


    private void loginWithPassword(String phone, String pwd) {
        // The endpoint receives the value returned by stringToMD5, not the password as typed.
        api.requestLogin(phone, StringUtil2.stringToMD5(pwd))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // The keyboard is hidden and progress is shown on subscribe, before any
                    // response arrives; onComplete hides the progress.
                    KeyboardUtil.hideSoftInput((Activity) mView.getViewActivity());
                    mView.showProgress();
                })
                .map(BaseResponse::getData)//获取baseResponse中的data
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserMode userMode) {
                        ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                        TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1002L), 2L);
                        LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
                        // Unlike the modify-password flow, the user is stored after the page is
                        // closed, and no code or loginType is set on it.
                        UserManager.GetLoginUserInfo(mView.getViewActivity(), userMode);
                    }
                });
    }

    /**
     * 进行登录，主要用来验证用户输入的手机号码和密码
     *
     * @param phone 手机号
     * @param pwd   密码
     */
    @Override
    public void login(String phone, String pwd) {
        // The phone is checked first, so a bad phone with a short password reports only the phone
        // error.
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        // Length counts chars, so "12345" fails and "123456" passes.
        if (pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.login_pwd_verify_length_failure);
            return;
        }
        loginWithPassword(phone, pwd);
    }
}
