/*
 * Runs a quick sign-up flow: requesting a verification code, looking up the user for a mobile and
 * code, and submitting a quick application with the user's details. One JobApiService, made in the
 * constructor, serves every request, and each call goes through DefaultTransformer and the view's
 * lifecycle binding before reporting to QuickSignView. getVerifyCode drives the view's countdown,
 * and quicklySign reports both normal replies and business failures through the same
 * showQuickResult callback.
 */
package app.jobs.presenter;

import androidx.annotation.Nullable;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.job.contract.QuickSignContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class QuickSignPresenter extends BasePresenter<QuickSignContract.QuickSignView> implements QuickSignContract.QuickSignPresenter {
    /**
     * Created once in the constructor and reused by all three requests.
     */
    public JobApiService api;

    public QuickSignPresenter(QuickSignContract.QuickSignView view) {
        super(view);
        api = ApiFactory.create(JobApiService.class);
    }

    /**
     * Looks up the user by mobile and verification code and passes the response data to
     * showUserInf as it is, even when null; completion does nothing.
     */
    @Override
    public void getUserInfo(String mobile, String verifyCode) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("verifyCode", verifyCode);
        api.getUserInfo(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserMode> response) {
                        mView.showUserInf(response.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getVerifyCode(String mobile, String applySourceType) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("applySourceType", applySourceType);
        api.getVerifyCode(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {

                    // Any error ends the countdown after super shows its toast.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.finishCountDown();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // A successful response lets the view continue its countdown; an
                        // unsuccessful one toasts the server message and ends the countdown.
                        if (response.getSuccess()) {
                            mView.countDownResult();
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                            mView.finishCountDown();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Every field is sent as given, and userRemark is added only when receiveInfo is non-empty.
     */
    @Override
    public void quicklySign(String mobile, String code, String userName, String partJobId, String receiveInfo, String sex, String education) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("verifyCode", code);
        param.put("name", userName);
        param.put("partJobId", partJobId);
        param.put("sex", sex);
        param.put("educationType", education);
        if (!StringUtil.isEmpty(receiveInfo)) {
            param.put("userRemark", receiveInfo);
        }

        api.quickSign(param)
                .compose(new DefaultTransformer<Response<BaseResponse<QuickSignBean>>, BaseResponse<QuickSignBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(@Nullable Integer code, @Nullable String msg, @Nullable Boolean hasSuccess) {
                        // Only a response without a code counts as an error, so responses that
                        // carry a code, failed ones included, can still reach onNext.
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new BaseObserver<BaseResponse<QuickSignBean>>(mView.getViewActivity()) {

                    // A business error becomes a failed response holding an empty QuickSignBean
                    // plus the error's code and message, so the view handles it through the same
                    // showQuickResult path as a normal reply.
                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        BaseResponse<QuickSignBean> response = new BaseResponse<>();
                        response.setData(new QuickSignBean());
                        response.setSuccess(false);
                        response.setCode(e.getCode());
                        response.setMsg(e.getMsg());
                        mView.showQuickResult(response);
                    }

                    @Override
                    public void onNext(BaseResponse<QuickSignBean> response) {
                        mView.showQuickResult(response);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

}
