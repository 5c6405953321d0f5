/*
 * Handles password login. login checks the phone format and a minimum password length, hashes the
 * password with StringUtil2.stringToMD5 and posts the phone and hash. On success the user goes to
 * UserManager, the activity result becomes RESULT_OK, a tracking event is recorded and the
 * quick-login page closes. Failures go to ToastObserver's onError, and the spinner shown on
 * subscribe is hidden in onComplete.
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
import app.login.contract.PasswordLoginContract;
import app.login.api.LoginApi;
import app.login2.UserManager;
import app.net.ApiFactory;
import app.quicklogin.LoginSdkProvider;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class PasswordLoginPresenter extends BasePresenter<PasswordLoginContract.PasswordLoginView> implements PasswordLoginContract.PasswordLoginPresenter {

    public LoginApi api;
    public PasswordLoginPresenter(PasswordLoginContract.PasswordLoginView mView) {
        super(mView);
        api = ApiFactory.create(LoginApi.class);
    }

    @Override
    public void login(final String phone, String password) {
        if(!StringUtil2.checkLoginPhone(phone)){
            ToastUtil.showShortStr(R.string.login_phone_verify_failure);
            return;
        }
        // Passwords shorter than six characters are refused, so "12345" stops here while "123456"
        // passes.
        if(password.length()<6){
            ToastUtil.showShortStr(R.string.login_pwd_verify_length_failure);
            return;
        }
        // Only the hash is sent; performLogin never sees the plain password.
        performLogin(phone,StringUtil2.stringToMD5(password));
    }

    private void performLogin(String phone,String password){
        api.requestLogin(phone,password).
                compose(new DefaultTransformer<Response<BaseResponse<UserMode>>, BaseResponse<UserMode>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<UserMode>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The keyboard is hidden and the spinner shown on subscribe, before the
                        // request runs.
                        KeyboardUtil.hideSoftInput((Activity) mView.getViewActivity());
                        mView.showProgress();
                    }
                })
                .map(new Function<BaseResponse<UserMode>, UserMode>() {
                    @Override
                    public UserMode apply(BaseResponse<UserMode> response) throws Exception {
                        // Unwraps the response so onNext works with the UserMode alone.
                        return response.getData();
                    }
                }).subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
            @Override
            public void onNext(UserMode data) {
                UserManager.GetLoginUserInfo(mView.getViewActivity(),data);
                ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                // Records the tracking event after the login state has been saved and the result
                // set.
                TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1002L),2L);

                // The quick-login page is closed last, after the user is saved, the result set and
                // tracking recorded.
                LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);

            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }
}
