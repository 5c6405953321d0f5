/*
 * Validates a new password entered twice and sends it, with the phone number and SMS code taken
 * from the view at construction, to the modify-password endpoint. On success the returned user is
 * stored as logged in, the hosting activity's result is set to OK, the quick login page is closed
 * and two page-state events are posted. The view must already hold the phone and code when the
 * presenter is built, because they are read only once.
 */
package app.login.presenter;

import android.app.Activity;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.ToastUtil;
import app.login.contract.ModifyPasswordContract;
import app.login.state.TargetPageState;
import app.login.state.TargetPageFlag;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;
import app.eventbus.QEventBus;
import app.quicklogin.LoginSdkProvider;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordContract.ModifyPasswordView> implements ModifyPasswordContract.ModifyPasswordPresenter {

    public String phone;
    public String smsCode;

    public ModifyPasswordPresenter(ModifyPasswordContract.ModifyPasswordView modifyPasswordView) {
        super(modifyPasswordView);
        // These values are captured here only, so later edits in the view are not seen by
        // requestModifyPwd.
        phone = mView.getPhone();
        smsCode = mView.getSmsCode();
    }

    @Override
    public void requestModifyPwd(String pwd, String pwdAgain) {
        // Equality is checked before length, so two different short passwords report only the
        // mismatch.
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.showShortStr("请确认两次密码相同哦");
            return;
        }
        // Both strings are equal by now, so one length check covers both; "12345" is rejected and
        // "123456" passes.
        if (pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.me_login_pwd_verify_length_failure);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", pwd);
        map.put("confirmPassword", pwdAgain);
        map.put("verifyCode", smsCode);

        // The progress indicator appears when the request is subscribed and is hidden again in
        // onComplete.
        ApiFactory.create(LoginApi.class)
                .requestModifyPwd(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserMode userMode) {
                        ToastUtil.showShortStr(R.string.me_modify_pwd_success);
                        // The SMS code and the login type are attached to the returned user before
                        // it is handed to UserManager.
                        userMode.code = smsCode;
                        userMode.loginType = "MID_BIND_ACCOUNT";
                        UserManager.GetLoginUserInfo(mView.getViewActivity(), userMode);
                        ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
                        QEventBus.getInstance().post(new TargetPageState(true));
                        QEventBus.getInstance().post(new TargetPageFlag(true));
                    }
                });
    }
}
