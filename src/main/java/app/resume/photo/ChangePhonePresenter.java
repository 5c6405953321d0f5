/*
 * Backs an account-settings screen. checkAccount asks the server for the account's mobile and
 * passes it, or null, to showLogoff; business error 6000 is shown through showLogoffFail. The
 * other methods open the change-phone screen for a result or the change-password screen. The phone
 * number is shown from local storage on task(), or from the returned intent once the change-phone
 * screen finishes.
 */
package app.resume.photo;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.service.response.CheckAccountResp;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.me.api.UserApi;
import app.main.customer.me.contract.ChangePhoneContract;
import app.util2.mvp.BasePresenter;
import app.router.ArouterNavigator;
import app.net.ApiFactory;

import java.util.HashMap;

public class ChangePhonePresenter extends BasePresenter<ChangePhoneContract.ChangePhoneView> implements ChangePhoneContract.ChangePhonePresenterContract {

    public static final String NEW_PHONE_KEY = "newPhone";

    public UserApi userApi;

    public ChangePhonePresenter(ChangePhoneContract.ChangePhoneView view) {
        super(view);
        userApi = ApiFactory.create(UserApi.class);
    }

    @Override
    public void checkAccount() {
        HashMap<String, String> map = new HashMap<>();
        // The request sends an empty parameter map. Binding to the view lifecycle lets the
        // pipeline stop with the screen instead of calling back into a destroyed view.
        userApi.checkAccount(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CheckAccountResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CheckAccountResp> response) {
                        // An unsuccessful response and a response without data are treated alike:
                        // showLogoff receives null instead of a mobile number.
                        if (response.getSuccess() && response.getData() != null) {
                            mView.showLogoff(response.getData().getMobile());
                        } else {
                            mView.showLogoff(null);
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Only code 6000 gets its own message handling. Every other business error
                        // falls through to ToastObserver's default handling.
                        if (e.getCode() == 6000) {
                            mView.showLogoffFail(e.getMsg());
                        } else {
                            super.onBusinessError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void gotoChangePhone() {
        // Request code 1 must stay in step with the case 1 branch in onActivityResult, or the new
        // number is never shown.
        ArouterNavigator.newInstance("/login/change_phone")
                .navigation((Activity) mView.getViewActivity(), 1);
    }

    @Override
    public void gotoChangePwd() {
        ArouterNavigator.newInstance("/login/change_pwd").navigation();
    }

    /**
     * Results for any request code other than 1 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // With no result intent, the number stored by DBUtil is shown instead, so the
                // field is never left stale or blank.
                if (data != null) {
                    mView.showPhone(data.getStringExtra(NEW_PHONE_KEY));
                } else {
                    mView.showPhone(DBUtil.getPhone(mView.getViewActivity()));
                }
                break;
        }
    }

    @Override
    public void task() {
        mView.showPhone(DBUtil.getPhone(mView.getViewActivity()));
    }
}
