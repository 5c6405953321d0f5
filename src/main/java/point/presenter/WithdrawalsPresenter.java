/*
 * Drives the withdrawal screen through three requests on PointWithdrawApi: loading the page data,
 * submitting a withdrawal, and fetching an Alipay authorization string. Each request follows the
 * same pipeline. It builds a form map, applies DefaultTransformer and the view's lifecycle
 * binding, shows progress on subscribe, and hides progress on complete or error. Only non-empty
 * data reaches the view. Page data goes to updateView, a withdrawal result to
 * showWithdrawalsResult, and an auth string to invokeAlipayAuth.
 */
package point.presenter;

import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.point.entity.WithdrawalsPageResultEntity;
import com.obdatix.point.entity.WithdrawalsResult;

import app.util.log.LogUtils;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;
import point.api.PointWithdrawApi;
import point.contract.PointContract;

import java.util.HashMap;

/****************************************************************************************************
 * 金币提现
 *
 */
public class WithdrawalsPresenter extends BasePresenter<PointContract.WithdrawalsView> implements PointContract.WithdrawalsPresenterContract {

    public WithdrawalsPresenter(PointContract.WithdrawalsView pView) {
        super(pView);
    }


    /**
     * Required by the presenter contract; it sends no request and changes no state.
     */
    @Override
    public void task() {

    }


    /**
     * 获取提现的初始数据
     */
    @Override
    public void getWithdrawalsItemList() {

        // Left empty, so the index request sends no form fields.
        HashMap<String, String> paramsMap = new HashMap<>();


        ApiFactory.create(PointWithdrawApi.class)
                .getWithdrawalsIndex(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<WithdrawalsPageResultEntity>>(mView.getViewActivity()){

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs before progress hides; a null
                        // throwable is logged as a fixed failure text.
                        super.onError(e);
                        mView.hideProgress();
                        LogUtils.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawalsPageResultEntity> baseResponse) {
                        // Null data skips updateView, leaving the screen as it was once progress
                        // hides.
                        if(baseResponse.getData() != null){
                            mView.updateView(baseResponse.getData());
                        }
                    }
                });
    }

    /**
     * 提交提现
     */
    @Override
    public void submitWithdrawals(int channel, int id, String openId) {

        // channel is sent as payChannel and id as drawType; for channel 1, id 3 and an openId, the
        // map is {payChannel=1, drawType=3, openId=...}.
        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("payChannel", String.valueOf(channel));
        paramsMap.put("drawType", String.valueOf(id));
        paramsMap.put("openId", openId);

        ApiFactory.create(PointWithdrawApi.class)
                .withDrawals(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<WithdrawalsResult>>(mView.getViewActivity()){

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();

                        // Unlike the other handlers, this one logs a fixed service-unavailable
                        // message instead of the throwable's text.
                        LogUtils.ui("提现服务暂不可用，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawalsResult> baseResponse) {
                        if(baseResponse.getData() != null){
                            // The observer captures the channel method argument and hands it to
                            // the view along with the result.
                            mView.showWithdrawalsResult(baseResponse.getData(), channel);
                        }
                    }
                });

    }


    /**
     * 获取支付宝授权信息
     */
    @Override
    public void getAlipayAuthInfo() {

        // An empty map: the auth-info request carries no form fields.
        HashMap<String, String> paramsMap = new HashMap<>();

        ApiFactory.create(PointWithdrawApi.class)
                .getAlipayAuthInfo(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()){

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();

                        LogUtils.ui(e != null ? e.getMessage() : "失败");

                    }

                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        // TextUtils.isEmpty treats both null and "" as missing, so
                        // invokeAlipayAuth runs only with a non-empty auth string.
                        if(!TextUtils.isEmpty(baseResponse.getData())){
                            mView.invokeAlipayAuth(baseResponse.getData());
                        }
                    }
                });

    }
}
