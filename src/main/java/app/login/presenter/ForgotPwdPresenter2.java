/*
 * Drives the phone-verification and password-reset screen. getSms first asks the server whether an
 * image code is needed, then either sends the SMS code or shows the image-code prompt;
 * afterCheckCode sends it with the image code attached. Sending starts a 61-tick countdown on the
 * SMS button, whose Disposable is kept in countdown so that onDestroy, or a failed send, can stop
 * it. verifyCode checks the SMS code before the view moves on, callPhone requests voice
 * verification, and submit sends the new password pair with the code.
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

import app.util.StringUtil2;
import app.util.ToastUtil;
import app.login.contract.VerifyPhoneContract;
import app.login.api.LoginApi;
import app.util2.mvp.BasePresenter;

import app.net.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class ForgotPwdPresenter2 extends BasePresenter<VerifyPhoneContract.VerifyPhoneView> implements VerifyPhoneContract.VerifyPhonePresenter {
    /**
     * Supplied by the caller; task shows the stored phone only when it is 1.
     */
    public int loginType;
    /**
     * The running countdown subscription; null before the first countdown and after onDestroy
     * disposes it.
     */
    public Disposable countdown;

    public LoginApi api;

    public ForgotPwdPresenter2(VerifyPhoneContract.VerifyPhoneView mView,int loginType){
        super(mView);
        this.loginType = loginType;
        api = ApiFactory.create(LoginApi.class);
    }

    /**
     * params must already hold mobile, password, confirmPassword and verifyCode, as submit builds
     * them.
     */
    private void modifyPassword(Map<String,String> params){
        api.requestModifyPwd(params).
                compose(new DefaultTransformer<Response<BaseResponse<UserMode>>, BaseResponse<UserMode>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .map(new Function<BaseResponse<UserMode>, UserMode>() {
                    @Override
                    public UserMode apply(BaseResponse<UserMode> response) throws Exception {
                        return response.getData();
                    }
                }).subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode data) {
                        // On success the screen closes. Progress is hidden in onComplete or onError.
                        ToastUtil.showShortStr(R.string.me_modify_pwd_success);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
        });
    }

    /**
     * On success the view only gets setCallStatus(true); on error the spinner is cleared after
     * ToastObserver's handling.
     */
    private void callVoiceVerify(String phone){
        api.requestVoiceVerify(phone).
                compose(new DefaultTransformer<Response<BaseResponse>, BaseResponse>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse data) {
                        mView.setCallStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
        });

    }

    private void startCountdown() {
        // interval(0, 1 s) emits 0 at once and then once a second, and take(61) keeps ticks 0
        // through 60. The button therefore shows 60 down to 0 over about a minute before
        // onComplete restores the retry text.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                  .take(61)
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnSubscribe(new Consumer<Disposable>() {
                      @Override
                      public void accept(Disposable disposable) throws Exception {
                          mView.setSmsBtnEnable(false);
                      }
                  }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can stop the countdown early.
                countdown=d;
            }

            @Override
            public void onNext(Long secondsLeft) {
                // Example: tick 15 fills the countdown text with 45.
                mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.me_login_get_verify_code_countdown), 60 - secondsLeft));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                mView.setSmsBtnEnable(true);
            }
        });
    }

    /**
     * An empty or null image code is left out of the request, so the same method serves both the
     * direct send and the send after the image-code prompt.
     */
    private void sendVerifyCode(String phone,String code){
        Map<String,String> params = new HashMap<>();
        params.put("mobile",phone);
        if(!TextUtils.isEmpty(code)){
            params.put("imageCode",code);
        }
        api.requestVerifyCode(params).
                compose(new DefaultTransformer<Response<BaseResponse>, BaseResponse>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The countdown starts as soon as the request is subscribed, not after the
                        // server answers, so the button is already disabled during the call.
                        startCountdown();
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                               @Override
                               public void onNext(BaseResponse response) {
                                   ToastUtil.showShortStr(response.getMsg());
                                   mView.closeImageCode();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   // Stops the countdown that started on subscribe through
                                   // onDestroy, then resets the button so the user can retry.
                                   ForgotPwdPresenter2.this.onDestroy();
                                   mView.hideProgress();
                                   mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                                   mView.setSmsBtnEnable(true);
                               }

                               @Override
                               public void onComplete() {
                                   mView.hideProgress();
                               }
                           });
    }

    private void verifyImageCode(final String phone) {
        api.judgeImageCode(phone)
                .compose(new DefaultTransformer<Response<BaseResponse>, BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String message, Boolean isSucceed) {
                        if (code == null) {
                            return true;
                        }
                        return false;
                    }
                }).compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                }).subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse response) {
                // 4000 sends the SMS at once with no image code, and sendVerifyCode then takes
                // over the spinner. 5010 opens the image-code prompt, and any other code shows the
                // server's message.
                if (response.getCode() == 4000) {
                    sendVerifyCode(phone,"");
                } else if (response.getCode() == 5010) {
                    mView.showImageCode();
                    mView.hideProgress();
                } else {
                    mView.hideProgress();
                    ToastUtil.showShortStr(response.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }
        });
    }

    @Override
    public void task() {
        // Pre-fills the phone saved through DBUtil when loginType is 1.
        if (loginType == 1) {
            mView.showOldPhone(DBUtil.getPhone(mView.getViewActivity()));
        }
    }

    @Override
    public void verifyCode(final String phone, final String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyCode", code);
        // On success the view advances with the same phone and code that were checked; errors go
        // to ToastObserver's onError.
        api.verifyCode(params)
                .compose(new DefaultTransformer<Response<BaseResponse>, BaseResponse>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse data) {
                        mView.toNextStep(phone, code);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getSms(String phone) {
        // A rejected phone stops here with a toast, before any image-code check or countdown.
        if (!StringUtil2.checkLoginPhone(phone)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
            return;
        }
        verifyImageCode(phone);
    }

    @Override
    public void afterCheckCode(String phone, String code) {
        sendVerifyCode(phone,code);
    }

    @Override
    public void callPhone(String phone) {
        // This check uses checkMobileNumber, unlike getSms, which uses checkLoginPhone.
        if(!StringUtil2.checkMobileNumber(phone)){
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
            return;
        }
        callVoiceVerify(phone);
    }

    @Override
    public void onDestroy() {
        // Disposing and clearing the field makes a repeated call do nothing; sendVerifyCode's
        // error path also calls this.
        if(countdown!=null){
            countdown.dispose();
            countdown=null;
        }
    }

    @Override
    public void submit(ForgotPwdParams params) {
        // Only the phone format and a non-empty code are checked here; the two passwords are sent
        // as typed, as password and confirmPassword.
        if(!StringUtil2.checkMobileNumber(params.phone)){
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
            return;
        }
        if(TextUtils.isEmpty(params.code)){
            ToastUtil.showShortStr(R.string.me_login_code_empty);
            return;
        }
        Map<String,String> p = new HashMap<>();
        p.put("mobile",params.phone);
        p.put("password",params.pwd);
        p.put("confirmPassword",params.pwd2);
        p.put("verifyCode",params.code);
        modifyPassword(p);
    }
}
