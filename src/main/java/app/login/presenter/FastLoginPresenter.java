/*
 * Runs the SMS-code login screen. getSms checks the phone format and requests a code, and login
 * exchanges the phone and code for a user record. Each request passes through DefaultTransformer
 * with the view's activity, is bound to the view lifecycle and reports failures through
 * ToastObserver's onError. A successful login hands the user to UserManager, marks the activity
 * RESULT_OK and closes the quick-login page.
 */
package app.login.presenter;

import android.app.Activity;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.login.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util.KeyboardUtil;
import app.util.ToastUtil;
import app.util.StringUtil2;
import app.login.contract.LoginSmsContract;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.net.ApiFactory;
import app.quicklogin.LoginSdkProvider;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class FastLoginPresenter extends BasePresenter<LoginSmsContract.LoginSmsView> implements LoginSmsContract.LoginSmsPresenter {

    /**
     * Created once in the constructor from ApiFactory and used by both requests.
     */
    public LoginApi api;
    public FastLoginPresenter(LoginSmsContract.LoginSmsView mView) {
        super(mView);
        api = ApiFactory.create(LoginApi.class);
    }

    @Override
    public void login(final String phone, final String code) {
        // The spinner and keyboard hiding run on subscribe, before the network call; onComplete
        // hides the spinner again.
        api.requestFastLogin(phone,code)
                .compose(new DefaultTransformer<Response<BaseResponse<UserMode>>, BaseResponse<UserMode>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                        KeyboardUtil.hideSoftInput((Activity) mView.getViewActivity());
                    }
                }).map(new Function<BaseResponse<UserMode>, UserMode>() {
            @Override
            public UserMode apply(BaseResponse<UserMode> response) throws Exception {
                // Unwraps the envelope so onNext receives the UserMode itself.
                return response.getData();
            }
        }).subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
            @Override
            public void onNext(UserMode userMode) {
                // The typed code is attached to the user record before UserManager receives it.
                userMode.code = code;
                UserManager.GetLoginUserInfo(mView.getViewActivity(),userMode);
                ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);

            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * The view's countdown starts on subscribe, before the response arrives. On error that
     * countdown is disposed and the button is re-enabled with the retry text, so the user can ask
     * again at once.
     */
    private void getSmsCode(String phone){
        api.requestFastLoginSms(phone).
                compose(new DefaultTransformer<Response<BaseResponse>, BaseResponse>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.countDown();
                    }
                }).subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse data) {
                // Shows the server's message and closes the image-code prompt.
                ToastUtil.showShortStr(data.getMsg());
                mView.closeImageCode();
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dispose();
                mView.refreshSmsBtnText( mView.getViewActivity().getString(R.string.login_get_verify_code_again));
                mView.setSmsBtnEnable(true);
            }
        });
    }

    @Override
    public void getSms(String phone) {
        // A phone that fails checkLoginPhone stops here with a toast, so no request or countdown
        // starts.
        if(!StringUtil2.checkLoginPhone(phone)){
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        getSmsCode(phone);
    }

    @Override
    public void afterCheckCode(String phone, String code) {
        // The code argument is not used; the SMS is simply requested again for the phone.
        getSmsCode(phone);
    }
}
