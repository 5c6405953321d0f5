/*
 * Presenter for the change-phone screen. It shows the stored phone, requests an SMS code for a new
 * number, and then submits the number with that code. Both actions first check the number with
 * StringUtil2.checkMobileNumber, and submit also requires a non-empty code. Requesting a code
 * starts a 60-second countdown on the SMS button; smsTimer holds it so that onDestroy or a failed
 * request can cancel it. A successful change saves the new phone and token, returns the phone to
 * the caller as a result and closes the activity.
 */
package app.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.login.api.LoginApi;
import app.login.contract.ChangePhoneContract;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ChangePhoneImpl extends BasePresenter<ChangePhoneContract.ChangePhoneView> implements ChangePhoneContract.ChangePhonePresenter {
    /**
     * Set when the countdown subscribes. It is null before the first request and after onDestroy.
     */
    public Disposable smsTimer;
    public LoginApi loginApi;

    public ChangePhoneImpl(ChangePhoneContract.ChangePhoneView iBaseView) {
        super(iBaseView);
        loginApi = ApiFactory.create(LoginApi.class);
    }

    @Override
    public void getSmsCode(String phone) {
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        sendPhoneSms(phone);
    }

    @Override
    public void submit(String phone, String code) {
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        // The code is only checked for emptiness here; whether it is correct is left to the
        // server.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr(R.string.login_verify_code_hint);
            return;
        }
        changePhone(phone, code);
    }

    @Override
    public void onDestroy() {
        // The null check covers a screen closed before any code was requested. Clearing the field
        // makes a second call do nothing.
        if (smsTimer != null) {
            smsTimer.dispose();
            smsTimer = null;
        }
    }

    @Override
    public void task() {
        // The current phone is read from local storage, not from the server.
        mView.showOldPhone(DBUtil.getPhone(mView.getViewActivity()));
    }

    /**
     * 验证码倒计时
     */
    private void startCountdown() {
        // Ticks start immediately, and take(61) keeps ticks 0 to 60 before the sequence completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The button is disabled before the first tick, so it cannot be pressed again
                    // during the countdown.
                    mView.setSmsBtnEnable(false);
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets onDestroy and a failed SMS request stop the
                        // ticks.
                        smsTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // With aLong counting 0, 1, …, 60, the label shows 60, 59, …, 0. For
                        // example, tick 15 shows 45.
                        mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the countdown the same way completion does, restoring the
                        // get-again text and enabling the button.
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
     * 更换手机号
     *
     * @param phone
     * @param smsCode
     */
    private void changePhone(final String phone, final String smsCode) {
        loginApi.requestChangePhone(phone, smsCode)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .map(userModeBaseResponse -> {
                    // The server's message is shown as a toast before the data is passed on.
                    ToastUtil.showShortStr(userModeBaseResponse.getMsg());
                    return userModeBaseResponse.getData();
                })
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        // The new phone is saved first, then the token returned with the change.
                        DBUtil.setPhone(mView.getViewActivity(), phone);
                        DBUtil.setToken(mView.getViewActivity(), userMode.token);
                        Intent intent = new Intent();
                        // The caller receives the new number under the "newPhone" extra with
                        // RESULT_OK before this screen finishes.
                        intent.putExtra("newPhone", phone);
                        ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 发送短信验证码
     *
     * @param phone
     */
    private void sendPhoneSms(String phone) {
        loginApi.requestChangePhoneSms(phone)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // The countdown starts when the request is subscribed, before any reply, so
                    // the button stays locked while the request is in flight.
                    startCountdown();
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Disposing does not run the countdown's onComplete, so the button text
                        // and enabled state are reset by hand here. This relies on smsTimer having
                        // been set when startCountdown subscribed.
                        smsTimer.dispose();
                        mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.login_get_verify_code_again));
                        mView.setSmsBtnEnable(true);
                    }

                    @Override
                    public void onNext(BaseResponse userModeBaseResponse) {
                        // Success only shows a toast, and the countdown keeps running.
                        ToastUtil.showShortStr(R.string.login_send_success);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
