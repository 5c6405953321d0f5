/*
 * Presenter for the change-password screen. task shows the stored phone, and submit checks the
 * three entries locally before sending them. Checking stops at the first problem and shows a
 * toast: first an empty old password, then a new password shorter than six characters, then a
 * mismatched confirmation. Only MD5 digests of the passwords are sent. On success the returned
 * token replaces the stored one and the activity closes.
 */
package app.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import app.login.api.LoginApi;
import app.login.contract.ChangePasswordContract;
import app.net.ApiFactory;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordImpl extends BasePresenter<ChangePasswordContract.ChangePasswordView> implements ChangePasswordContract.ChangePasswordPresenter {
    public LoginApi loginApi;

    public ChangePasswordImpl(ChangePasswordContract.ChangePasswordView iBaseView) {
        super(iBaseView);
        // One API proxy is created per presenter and reused for every request.
        loginApi = ApiFactory.create(LoginApi.class);
    }

    @Override
    public void submit(String oldPwd, String pwd, String againPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortStr(R.string.login_change_pwd_item_old_pwd_hint);
            return;
        }
        // pwd must be non-null because its length is read directly. For example, "12345" (5
        // characters) is rejected and "123456" passes.
        if (pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.login_change_new_pwd_verify_length_failure);
            return;
        }
        // equals is called on pwd, so a null againPwd counts as a mismatch.
        if (!pwd.equals(againPwd)) {
            ToastUtil.showShortStr(R.string.login_change_new_pwd_checked_failure);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // All three values go through the same MD5 helper before being sent. After the check
        // above, confirmPassword always equals password.
        params.put("oldPassword", StringUtil2.stringToMD5(oldPwd));
        params.put("password", StringUtil2.stringToMD5(pwd));
        params.put("confirmPassword", StringUtil2.stringToMD5(againPwd));
        updatePassword(params);
    }

    @Override
    public void task() {
        mView.showPhone(DBUtil.getPhone(mView.getViewActivity()));
    }


    private void updatePassword(final Map<String, String> params) {
        loginApi.requestUpdatePwd(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // The progress indicator appears as soon as the request is subscribed.
                    mView.showProgress();
                })
                .map(userModeBaseResponse -> userModeBaseResponse.getData())
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        // The token returned with the change is stored before the activity
                        // finishes.
                        DBUtil.setToken(mView.getViewActivity(), userMode.token);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here on completion; the error path is left to
                        // ToastObserver.
                        mView.hideProgress();
                    }
                });
    }
}
