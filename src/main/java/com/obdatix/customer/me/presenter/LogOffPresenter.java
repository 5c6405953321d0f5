/*
 * Drives the account-cancellation screen: getVCode asks the server to send a verification code to
 * a phone number, and performLogOff sends the number with that code to cancel the account. Both
 * reject empty input with a toast before any request is made. Each request runs through the shared
 * response transformer and the view's lifecycle binding, and progress shows from subscription
 * until completion. After a successful cancellation, local user data is cleared, a login-invalid
 * event is posted and the app navigates to the main screen.
 */
package com.obdatix.customer.me.presenter;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import app.util.ToastUtil;
import lib.app.common.event.LoginInvalidEvent;
import lib.app.feature.me.contract.LogOffContract;
import app.me.api.UserApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;
import app.eventbus.QEventBus;
import app.router.ArouterNavigator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

@Keep
public class LogOffPresenter extends BasePresenter<LogOffContract.View> implements LogOffContract.Presenter{

    public UserApi mService;
    /**
     * ARouter fills this from the provider registered under this path; the null check before each
     * use covers the case where injection leaves it unset.
     */
    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoUpdateProvider;

    public LogOffPresenter(LogOffContract.View mView) {
        super(mView);
        // Injection runs in the constructor, so the provider field is set before any request
        // callback can read it.
        ARouter.getInstance().inject(this);
        mService = ApiFactory.create(UserApi.class);
    }

    @Override
    public void getVCode(String phone) {
        // TextUtils.isEmpty is true for both null and empty text, so neither value reaches the
        // server.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShortStr("手机号不能为空");
            return;
        }
        Map<String,String> condition = new HashMap<>();
        condition.put("mobile",phone);
        // Progress shows as soon as the request is subscribed and is hidden only in onComplete.
        mService.logoffVerifyCode(condition)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                mView.showProgress();
            }
        })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only a response whose success flag is true gets the confirmation toast; an
                // unsuccessful one shows nothing from here.
                if (response.getSuccess()){
                    ToastUtil.showShortStr("获取验证码成功");
                }
            }
        });
    }

    @Override
    public void performLogOff(String phone, String verifyCode) {
        // The phone is checked first, so when both fields are empty only the phone message
        // appears.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShortStr("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)){
            ToastUtil.showShortStr("验证码不能为空");
            return;
        }
        Map<String,String> condition = new HashMap<>();
        condition.put("mobile",phone);
        condition.put("verifyCode",verifyCode);
        mService.logoff(condition)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getSuccess()){
                            ToastUtil.showShortStr("注销成功");
                            // Local user data is cleared before the login-invalid event is posted,
                            // so listeners see the cleared state; navigation to the main screen
                            // comes last.
                            if(userInfoUpdateProvider != null) {
                                userInfoUpdateProvider.clearAllUserByOver(mView.getViewActivity());
                            }
                            QEventBus.getInstance().post(new LoginInvalidEvent(false));
                            ArouterNavigator.newInstance("/main/mainfragment").navigation(mView.getViewActivity());
                        }
                    }
                });

    }
}
