/*
 * Drives a password-reset screen: it checks the phone, code and two password entries passed in by
 * the view, then asks the login API to set the new password, and it can also request an SMS or
 * voice verification code. An SMS request starts a 60-second countdown on the code button as soon
 * as it is subscribed. The countdown's Disposable is kept in a field so that a failed request or
 * onDestroy can stop it. A successful reset closes the hosting Activity.
 */
package app.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.entity.ForgotPwdParams;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.ToastUtil;
import app.util.StringUtil2;
import app.login.contract.ForgotPasswordContract;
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
 * 忘记密码
 */
public class ForgotPwdPresenter extends BasePresenter<ForgotPasswordContract.ForgotPasswordView> implements ForgotPasswordContract.ForgotPasswordPresenter {
    public LoginApi apiService;
    /**
     * Set by the countdown observer's onSubscribe, and read by the SMS error path and by
     * onDestroy. Only the most recent countdown is held.
     */
    public Disposable countdownDisposable;
    public int type;// 为 1 时初始化显示当前手机号

    public ForgotPwdPresenter(ForgotPasswordContract.ForgotPasswordView mView, int type) {
        super(mView);
        this.type = type;
        apiService = ApiFactory.create(LoginApi.class);
    }

    /**
     * 初始化
     */
    @Override
    public void task() {
        // Reads the stored phone through DBUtil, using the view's Activity as context; any other
        // type leaves the field alone.
        if (type == 1)
            mView.showOldPhone(DBUtil.getPhone(mView.getViewActivity()));
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Ticks begin at once and repeat each second, and take(61) passes the values 0 to 60. So
        // the label runs from 60 down to 0 and then completes. Ticks arrive off the main thread,
        // so observeOn moves them there before the view is touched; the button is disabled as soon
        // as the subscription is made.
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
                        // Remaining seconds are 60 minus the tick: tick 0 shows 60, and tick 15
                        // shows 45.
                        mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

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
        // Progress is shown on subscribe and hidden in onComplete; getData unwraps the user before
        // onNext.
        apiService.requestModifyPwd(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        // The cast below needs the view's context to be an Activity.
                        ToastUtil.showShortStr(R.string.login_modify_pwd_success);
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
    public void submit(ForgotPwdParams params) {
        // Checks run in this order: phone format, code present, password length, passwords match.
        // The first failure shows its toast and returns without any request.
        if (!StringUtil2.checkMobileNumber(params.phone)) {
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        if (TextUtils.isEmpty(params.code)) {
            ToastUtil.showShortStr(R.string.login_code_empty);
            return;
        }
        // A 5-character password such as abc12 is rejected; 6 characters pass.
        if (params.pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.login_pwd_verify_length_failure);
            return;
        }
        if (!params.pwd.equals(params.pwd2)) {
            ToastUtil.showShortStr(R.string.login_pwd_checked_failure);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("mobile", params.phone);
        // Both entries pass through StringUtil2.stringToMD5 before they are sent.
        map.put("password", StringUtil2.stringToMD5(params.pwd));
        map.put("confirmPassword", StringUtil2.stringToMD5(params.pwd2));
        map.put("verifyCode", params.code);
        modifyPassword(map);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String phone) {
        // The countdown starts when the request is subscribed, not when it succeeds, so the button
        // is disabled straight away.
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
                        // If the countdown is still running, it is stopped and the button is reset
                        // at once, so a new code can be asked for without waiting. Disposing skips
                        // the countdown's onComplete, which is why the reset is repeated here.
                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                            countdownDisposable.dispose();
                            mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.login_get_verify_code_again));
                            mView.setSmsBtnEnable(true);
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
        // An invalid number only shows a toast; no request or countdown starts.
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        sendVerifyCode(phone);
    }

    /**
     * 发送语音验证码
     */
    private void callVoiceVerify(String phone) {
        // Unlike SMS, this path has no countdown. A progress indicator shows instead, and onNext
        // tells the view that the call was placed.
        apiService.requestVoiceVerify(phone)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        mView.setCallStatus(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 语音验证
     */
    @Override
    public void callPhone(String phone) {
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        callVoiceVerify(phone);
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its ticks no longer reach a destroyed view; null marks that
        // none is held.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

}
