/*
 * Drives a change-password screen. The phone number comes from stored data rather than from input,
 * and the user supplies an SMS code and a new password. Asking for a code starts a 60-second
 * countdown on the code button, which a failed request or onDestroy cancels through the stored
 * Disposable. A successful change writes the returned user details and token to local storage,
 * sends two refresh broadcasts and closes the Activity.
 */
package app.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.login.contract.SmsCodeContract;
import app.login.api.LoginApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 修改密码页面
 */
public class ModifyPwdPresenter extends BasePresenter<SmsCodeContract.SmsCodeView> implements SmsCodeContract.SmsCodePresenter {
    public LoginApi apiService;
    /**
     * Assigned in the countdown's onSubscribe so the SMS error path and onDestroy can stop it.
     */
    public Disposable countdownDisposable;

    public ModifyPwdPresenter(SmsCodeContract.SmsCodeView mView) {
        super(mView);
        apiService = ApiFactory.create(LoginApi.class);
    }

    /**
     * 初始化
     */
    @Override
    public void task() {
        // Unlike the reset screen, the stored phone is always shown.
        mView.showPhone(DBUtil.getPhone(mView.getViewActivity()));
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Emits ticks 0 through 60, one second apart, on the main thread. The label shows 60 down
        // to 0, and then the button is restored.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is handled like completion, so a failed countdown still
                        // restores the label and re-enables the button.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.login_get_verify_code_again));
                        mView.setSmsBtnEnable(true);
                    }
                });
    }

    /**
     * 修改密码
     */
    private void modifyPassword(Map<String, String> params) {
        // Progress shows on subscribe and hides in onComplete; getData unwraps the returned user.
        apiService.requestModifyPwd(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        ToastUtil.showShortStr(R.string.login_modify_pwd_success);
                        // Name, school fields, sex, school type and token from the response
                        // replace the stored values before the broadcasts go out and the Activity
                        // is closed.
                        DBUtil.setName(mView.getViewActivity(), userMode.name);
                        DBUtil.setSchoolId(mView.getViewActivity(), userMode.schoolId);
                        DBUtil.setSchoolName(mView.getViewActivity(), userMode.schoolName);
                        SPUtil.setSex(mView.getViewActivity(), userMode.sex);
                        SPUtil.setSchoolType(mView.getViewActivity(), userMode.schoolType);
                        DBUtil.setToken(mView.getViewActivity(), userMode.token);
                        BroadcastUtil.sendBroad(mView.getViewActivity(), "UPDATE_ME_FRAGMENT_DATA", null);
                        BroadcastUtil.sendBroad(mView.getViewActivity(), "UPDATE_SIGN_FRAGMENT_DATA", null);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 提交
     */
    @Override
    public void submit(String code, String pwd) {
        // Checks run in order: code present, then a length of at least six, so a 5-character
        // password is rejected.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr(R.string.login_code_empty);
            return;
        }
        if (pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.login_pwd_verify_length_failure);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The mobile number comes from storage, not from the view.
        params.put("mobile", DBUtil.getPhone(mView.getViewActivity()));
        // There is no second entry, so the same pwd fills both password and confirmPassword,
        // exactly as typed.
        params.put("password", pwd);
        params.put("confirmPassword", pwd);
        params.put("verifyCode", code);
        modifyPassword(params);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String phone) {
        // Subscribing starts the countdown at once, which disables the button while the request is
        // pending.
        apiService.requestVerifyCode(phone)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> startCountdown())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A countdown still running is stopped and the button is restored;
                        // disposal suppresses the countdown's onComplete, so the reset happens
                        // here.
                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                            mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.login_get_verify_code_again));
                            mView.setSmsBtnEnable(true);
                            countdownDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取验证码
     */
    @Override
    public void getSms(String phone) {
        // The phone is passed on without the mobile-number format check.
        sendVerifyCode(phone);
    }

    @Override
    public void onDestroy() {
        // Ends any running countdown so it stops updating a destroyed view, then clears the field.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
