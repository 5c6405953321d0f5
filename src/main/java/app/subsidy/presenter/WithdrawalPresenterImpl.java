/*
 * Backs the withdrawal screen by passing each SubsidyApi call through DefaultTransformer and the
 * view's bindToLifecycle, then routing successes to WithdrawalView callbacks. Each request shows
 * progress when subscribed (getCashSubsidyInfo only when asked to) and hides it in onComplete.
 * Errors get ToastObserver's base handling plus a log line. Two flows lead back into
 * getCashSubsidyInfo(true): a successful finishTask refreshes it after a one-second timer, and a
 * successful withdrawal refreshes it at once before showing the result. Every method reads mView
 * while building its request.
 */
package app.subsidy.presenter;

import android.text.TextUtils;

import com.galrarel.subsidy.entity.CashSubsidyInfo;
import com.galrarel.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.point.entity.WithdrawalsResult;

import app.util.ToastUtil;
import app.util.log.LogUtils;
import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;
import app.subsidy.SubsidyApi;
import app.subsidy.contract.WithdrawalContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WithdrawalPresenterImpl extends BasePresenter<WithdrawalContract.WithdrawalView> implements WithdrawalContract.WithdrawalPresenter {
    public SubsidyApi subsidyApi;

    public WithdrawalPresenterImpl(WithdrawalContract.WithdrawalView view) {
        super(view);
        // Created once in the constructor and shared by every request method.
        subsidyApi = ApiFactory.create(SubsidyApi.class);
    }

    @Override
    public void getCashSubsidyInfo(boolean showProgress) {
        // getCashSubsidyInfo is the one method that returns early without a view. It is also the
        // one re-entered from the timer and the withdrawal callbacks.
        if(null==mView){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // When false, the call is a silent refresh: no progress is shown, though onComplete still
        // calls hideProgress.
        if (showProgress) {
            mView.showProgress();
        }
        // DefaultTransformer is applied first and turns the Retrofit Response into the
        // BaseResponse the observer expects; the view's lifecycle transformer is applied after it.
        subsidyApi.getCashSubsidyInfo(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CashSubsidyInfo>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Logs the throwable's message after the base handling, or a fixed failure
                        // text when e is null.
                        LogUtils.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onNext(BaseResponse<CashSubsidyInfo> response) {
                        // Success is read from the BaseResponse flag. getData() may still be null
                        // and is passed to the view as is.
                        if (mView != null && response.getSuccess()) {
                            mView.onGetCashSubsidyInfoSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void finishTask(String moneyStr) {
        // moneyStr is never sent; it only fills the success toast, so "5" shows "成功领取5元".
        HashMap<String, String> params = new HashMap<>();
        subsidyApi.finishTask(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        if (null != response && response.getSuccess()) {
                            if (mView != null) {
                                //领取成功
                                ToastUtil.showCustomizeToast(mView.getViewActivity(), "成功领取" + moneyStr + "元");
                            }
                            //刷新当前页面
                            Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // Runs on the main thread after the one-second delay.
                                            // If mView is null by then, getCashSubsidyInfo returns
                                            // without making a request.
                                            getCashSubsidyInfo(true);
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void getWithdrawalIndex() {
        HashMap<String, String> params = new HashMap<>();
        // Progress is shown here and again in doOnSubscribe, so showProgress runs twice for each
        // call.
        mView.showProgress();
        subsidyApi.getWithdrawalIndex(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<WalletWithdrawalInfo>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onNext(BaseResponse<WalletWithdrawalInfo> response) {
                        if (mView != null && response.getSuccess()) {
                            mView.onGetWithdrawalIndexSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getAlipayAuthInfo(String alipayOpenId) {
        // alipayOpenId is not sent to the server; it is handed back alongside the returned auth
        // string to invokeAlipayAuth.
        HashMap<String, String> params = new HashMap<>();
        subsidyApi.getAlipayAuthInfo(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // getData() here is the auth string the view uses to start Alipay
                        // authorization.
                        if (mView != null && null != response && response.getSuccess()) {
                            //调取支付宝授权
                            mView.invokeAlipayAuth(response.getData(), alipayOpenId);
                        }
                    }
                });
    }

    @Override
    public void submitWithdrawal(int payChannel, String openId, String nickName) {
        // payChannel is sent as a decimal string, for example 2 becomes "2", and openId is sent as
        // given. nickName is added only when non-empty, so a null or empty name leaves the field
        // out.
        Map<String, String> param = new HashMap<>();
        param.put("payChannel", String.valueOf(payChannel));
        param.put("openId", openId);
        if (!TextUtils.isEmpty(nickName)) {
            param.put("nickName", nickName);
        }
       subsidyApi.withdrawal(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<WithdrawalsResult>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Logs a fixed service-unavailable message instead of the throwable's
                        // text.
                        LogUtils.ui("提现服务暂不可用，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawalsResult> response) {
                        // Starts a progress-showing subsidy refresh first, then shows the result
                        // along with the payChannel the caller submitted.
                        if (mView != null && response != null && response.getSuccess()) {
                            //刷新界面
                            getCashSubsidyInfo(true);
                            //显示提现结果
                            mView.showWithdrawalsResult(response.getData(), payChannel);
                        }
                    }
                });
    }

}
