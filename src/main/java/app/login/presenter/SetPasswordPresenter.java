/*
 * Reads the mobile number, verification code, user mode and login type from the screen's argument
 * bundle, checks the two entered passwords and sends them with those values to the set-password
 * API. submit validates the input and builds the request map, and setPassword runs the request
 * tied to the view's lifecycle, showing progress while it runs. On success the user mode is marked
 * as no longer needing a password and handed to UserManager.GetLoginUserInfo.
 */
package app.login.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.ToastUtil;
import app.login.contract.ResetPasswordContract;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordPresenter extends BasePresenter<ResetPasswordContract.ResetPasswordView> implements ResetPasswordContract.ResetPasswordPresenter {
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_CODE = "code";
    public static final String KEY_USER_MODE = "user_mode";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public LoginApi api = ApiFactory.create(LoginApi.class);
    public String mobile;
    public String verifyCode;
    public UserMode userMode;
    public String loginType;

    /**
     * When arguments is null every field stays null, including loginType, because the "FAST_LOGIN"
     * default applies only when a bundle exists.
     */
    public SetPasswordPresenter(ResetPasswordContract.ResetPasswordView resetPasswordView, Bundle arguments) {
        super(resetPasswordView);
        if (null != arguments) {
            mobile = arguments.getString(KEY_MOBILE);
            verifyCode = arguments.getString(KEY_CODE);
            userMode = (UserMode) arguments.getSerializable(KEY_USER_MODE);
            loginType = arguments.getString(KEY_LOGIN_TYPE, "FAST_LOGIN");
        }
    }

    @Override
    public void submit(String pwd, String pwdAgain) {
        // Checks run in order and stop at the first failure, each with its own toast; with both
        // fields empty only the password hint appears.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortStr(R.string.login_pass_hint);
            return;
        }
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.showShortStr(R.string.login_set_pwd_pwd_again_empty);
            return;
        }
        // The comparison is exact and case-sensitive, so "abc" against "ABC" stops here.
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.showShortStr(R.string.login_pwd_checked_failure);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("loginType", loginType);
        map.put(KEY_MOBILE, mobile);
        map.put("password", pwd);
        map.put("confirmPassword", pwdAgain);
        map.put("verifyCode", verifyCode);
        setPassword(map);
    }

    private void setPassword(Map<String, String> map) {
        // progress is shown on subscribe and hidden in onComplete or onError, not in onNext.
        api.requestSetPwd(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The superclass's error handling runs before progress is hidden.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse data) {
                        // The flag is cleared on the bundle's userMode object before it is passed
                        // on to fetch the login user info.
                        userMode.needSetPassword = false;
                        UserManager.GetLoginUserInfo(mView.getViewActivity(), userMode);
                    }
                });

    }

}
