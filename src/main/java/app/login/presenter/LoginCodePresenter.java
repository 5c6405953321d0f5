/*
 * Drives the verification-code step of login. It reads the phone number and mode from the launch
 * Bundle, sends a code by SMS (or by voice on request), runs a 60-second resend countdown and
 * submits the entered code. fromType picks both the send endpoints and the submit path: 0 uses the
 * quick-login APIs and logs in directly, and any other value uses the mid APIs and binds the mid
 * account. task() must run first, since it checks the arguments and sends the first SMS.
 * countdownDisposable is shared by startCountdown, the SMS error handler and onDestroy.
 */
package app.login.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.KeyboardUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.login.contract.VoiceCodeContract;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.util2.mvp.BasePresenter;
import app.quicklogin.LoginSdkProvider;
import app.net.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class LoginCodePresenter extends BasePresenter<VoiceCodeContract.VoiceCodeView> implements VoiceCodeContract.VoiceCodePresenter {

    /**
     * Bundle keys read by the constructor; callers must use the same strings, as
     * PhoneEntryPresenter does with "phone" and "from".
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_HEADIMG = "headimg";
    public static final String KEY_MID = "mid";
    public static final String KEY_MIDSOURCE = "midsource";
    public LoginApi api = ApiFactory.create(LoginApi.class);
    public String phone;
    /**
     * 我们用这个值判断是哪个引导页进来的
     * 0:快速登录，1:中台账号登录
     */
    public int fromType;
    public String headImg;
    public String mid;
    public String midSource;
    /**
     * Holds the countdown subscription so it can be cancelled when an SMS request fails or the
     * presenter is destroyed; it is null until the first countdown starts.
     */
    public Disposable countdownDisposable;

    public LoginCodePresenter(VoiceCodeContract.VoiceCodeView voiceCodeView, Bundle arguments) {
        super(voiceCodeView);
        // With no arguments every field keeps its default (phone null, fromType 0), so task()
        // shows the error toast and finishes the activity; a missing "from" key also reads as 0.
        if (null != arguments) {
            phone = arguments.getString(KEY_PHONE);
            fromType = arguments.getInt(KEY_FROM);
            // headImg falls back to an empty string, so bindMidAccount never puts null for it; mid
            // and midSource have no default and are checked in task().
            headImg = arguments.getString(KEY_HEADIMG, "");
            mid = arguments.getString(KEY_MID);
            midSource = arguments.getString(KEY_MIDSOURCE);
        }
    }

    @Override
    public void task() {
        // Without a phone number no request can be made, so the screen closes before anything is
        // sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortStr(R.string.login_extras_error);
            ((Activity) mView.getViewActivity()).finish();
            return;
        }
        // Only fromType 1 requires mid and midSource, which bindMidAccount sends to the server.
        if (fromType == 1) {
            if (mid == null || midSource == null) {
                ToastUtil.showShortStr(R.string.login_extras_error);
                ((Activity) mView.getViewActivity()).finish();
                return;
            }
        }

        // Fills the target number into a format string, then sends the first SMS at once, which
        // also starts the countdown.
        mView.showPhone(String.format(mView.getViewActivity().getResources().getString(R.string.login_login_code_send), phone));
        sendSmsCode();
    }

    /**
     * Logs in with the phone and the entered code, passed here as openId. On success the returned
     * user gets that code in its code field, the activity result is set to RESULT_OK, the
     * quick-login page is closed and the user is handed to UserManager.
     */
    private void fastLogin(String openId) {
        api.requestFastLogin(phone, openId)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Progress and keyboard hiding happen on subscription, before the response;
                    // onComplete and onError both hide the progress again.
                    mView.showProgress();
                    KeyboardUtil.hideSoftInput((Activity) mView.getViewActivity());
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserMode data) {
                        data.code = openId;
                        TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 2L);
                        ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
                        UserManager.GetLoginUserInfo(mView.getViewActivity(), data);
                    }
                });
    }

    /**
     * Chooses the SMS endpoint by fromType (0 quick login, otherwise mid) and starts the countdown
     * on subscription, so the resend button is disabled at once rather than after the response.
     */
    private void sendSmsCode() {
        Observable<Response<BaseResponse>> observable;
        //动态的选择api
        if (fromType == 0) {
            observable = api.requestFastLoginSms(phone);
        } else {
            observable = api.requestLoginMidSms(phone);
        }
        observable
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(disposable -> startCountdown())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the countdown is cancelled and the button is re-enabled with
                        // the resend text, so the user can retry at once; the null check covers an
                        // error before any countdown has been stored.
                        if (null != countdownDisposable) {
                            countdownDisposable.dispose();
                            mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.login_get_verify_code_again));
                            mView.setSmsBtnEnable(true);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse data) {
                        // On success the server's message is shown as a toast.
                        ToastUtil.showShortStr(data.getMsg());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Uses the same endpoint choice as sendSmsCode but for a voice call. It starts no countdown,
     * and on success it only makes the phone status view visible.
     */
    private void sendVoiceCode() {
        Observable<Response<BaseResponse>> observable;
        if (fromType == 0) {
            observable = api.requestFastLoginSmsByVoice(phone);
        } else {
            observable = api.requestLoginMidSmsByVoice(phone);
        }
        observable
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse data) {
                        mView.refreshPhoneStatusVisible(true);
                    }
                });
    }

    /**
     * Binds the mid account to the phone using the entered code. mid and midSource were checked in
     * task() for fromType 1, and headImg is at worst an empty string.
     */
    private void bindMidAccount(final String verifyCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifyCode", verifyCode);
        map.put("mid", mid);
        map.put("headImg", headImg);
        map.put("midSource", midSource);
        api.requestMidBind(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                    KeyboardUtil.hideSoftInput((Activity) mView.getViewActivity());
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserMode data) {
                        // Unlike fastLogin, no tracking event is sent and loginType is set to
                        // MID_BIND_ACCOUNT before UserManager receives the user.
                        data.code = verifyCode;
                        data.loginType = "MID_BIND_ACCOUNT";
                        ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
                        UserManager.GetLoginUserInfo(mView.getViewActivity(), data);
                    }
                });
    }

    /**
     * 提交短信验证码
     */
    @Override
    public void SmsCodeComplete(String smsCode) {
        // Routes the entered code by the same fromType rule as the send methods: 0 logs in, and
        // any other value binds the mid account.
        if (fromType == 0) {
            fastLogin(smsCode);
        } else {
            bindMidAccount(smsCode);
        }
    }

    @Override
    public void getSmsCode() {
        // Each resend goes through sendSmsCode, so it restarts the countdown and replaces
        // countdownDisposable.
        sendSmsCode();
    }

    @Override
    public void getSmsCodeByVoice() {
        sendVoiceCode();
    }

    @Override
    public void onDestroy() {
        // Cancels a running countdown and clears the reference, so the null check in sendSmsCode's
        // error handler finds nothing afterwards.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * interval emits 0, 1, 2 and so on, and take(61) keeps 0 through 60. The text therefore counts
     * from 60 down to 0 (value 0 shows 60, value 60 shows 0), with the first tick at once because
     * the initial delay is 0. After the last tick onComplete restores the resend text and enables
     * the button.
     */
    private void startCountdown() {
        int interval = 60;
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(interval + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the subscription so sendSmsCode's error handler and onDestroy can
                        // cancel it.
                        countdownDisposable = d;
                    }


                    @Override
                    public void onNext(Long value) {
                        // Uses the literal 60 rather than interval, so both must be changed
                        // together to keep the count ending at 0.
                        mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.login_get_verify_code_countdown), 60 - value));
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

}
