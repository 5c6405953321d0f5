/*
 * Backs the job detail screen: toggling a job's favorite, validating and submitting an
 * application, and loading a confirm popup, grouped job items and the sign-in agreement. Each call
 * builds a string form map, runs it through DefaultTransformer and the view's lifecycle binding,
 * and reports through CollectView callbacks, most of them showing and hiding progress. An
 * application runs getApplyValidateState, then confirmDelivery, then either the view's pay process
 * or jumpToSuccess. confirmDelivery stores workDetail and applyResponse for jumpToSuccess, and
 * getUserAgreementStatus stores protocol for saveUserProtocol, so each pair must run in that
 * order.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.CollectContract;
import app.jobs.net.api.JobApiService;
import app.jobs.router.SignSuccessRouter;
import app.net.ApiFactory;
import app.pay.presenter.RequestPresenter;
import app.AppConfig;
import app.util.BroadcastUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.util2.mvp.BasePresenter;
import app.eventbus.QEventBus;
import tracker.ApplyTracker;
import app.router.ArouterNavigator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class JobDetailPresenter extends BasePresenter<CollectContract.CollectView> implements CollectContract.CollectPresenter {
    /**
     * Agreement loaded by getUserAgreementStatus; it stays null until a response with data
     * arrives, and saveUserProtocol only sends it while it still needs agreement.
     */
    public SignInProtocolEntity protocol;
    /**
     * Data of the last apply response, with its tips replaced by the response message;
     * jumpToSuccess searches its part job list for the current job.
     */
    public ApplyResponseEntity applyResponse;
    /**
     * Job last passed to confirmDelivery; jumpToSuccess dereferences it, so it must be set before
     * that method runs.
     */
    public WorkDetailEntity workDetail;

    public JobDetailPresenter(CollectContract.CollectView view) {
        super(view);
    }

    @Override
    public void task() {

    }

    /**
     * Toggles the favorite: when the detail already has one it is deleted by its stored favorite
     * id, otherwise one is added for partJobId; on success the view, the detail flag and a refresh
     * broadcast are all updated, so the next tap takes the opposite branch.
     */
    @Override
    public void collect(WorkDetailEntity detail, long partJobId) {
        Context context = mView.getViewActivity();

        // A logged-out user gets a toast and the login page instead of a request, and the detail
        // is left unchanged.
        if (LoginUtil.isLogout(context)) {
            ToastUtil.showShortStr(context.getString(R.string.should_login));
            //跳转登陆页
            ArouterNavigator.newInstance("/login/login").navigation(context);
            return;
        }

        if (detail.isHasFavorite()) {
            //取消收藏操作
            Map<String, String> paramms = new HashMap<>();
            // Deletion is keyed by the favorite record id, not the job id; that id comes from the
            // detail or from a previous add in the other branch.
            paramms.put("partJobFavoriteId", String.valueOf(detail.getPartJobFavoriteId()));
            ApiFactory.create(JobApiService.class).favoriteDelete(paramms)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .subscribe(new ToastObserver<BaseResponse>(context) {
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
                        public void onNext(BaseResponse response) {
                            // Only a non-null successful response changes state; otherwise the
                            // favorite stays shown as set.
                            if (response != null && response.getSuccess()) {
                                ToastUtil.showCustomizeToast(context, response.getMsg());
                                Bundle bundle = new Bundle();
                                // The same bundle and broadcast are sent after both a delete and
                                // an add.
                                bundle.putBoolean("refreshNum", true);
                                BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                mView.setCollection(false);
                                detail.setHasFavorite(false);
                            }
                        }

                    });


        } else {
            // The statistics event is recorded only for adds, before the request, so it is
            // recorded even if the add then fails.
            StatisticsUtil.simpleStatisticsPartJobIdAction(context,
                    "C0070001", partJobId);
            //收藏操作

            Map<String, String> paramms = new HashMap<>();
            // Adds are keyed by a type string and the job id as businessId.
            paramms.put("type", "PART_JOB");
            paramms.put("businessId", String.valueOf(partJobId));
            ApiFactory.create(JobApiService.class).favoriteAdd(paramms)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .subscribe(new ToastObserver<BaseResponse<String>>(context) {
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
                        public void onNext(BaseResponse<String> response) {
                            if (response != null && response.getSuccess()) {
                                ToastUtil.showCustomizeToast(context, response.getMsg());
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("refreshNum", true);
                                BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                // The add returns the new favorite id as a string; it must parse
                                // as an int, since parseInt throws otherwise, and is stored so a
                                // later tap can delete it.
                                detail.setPartJobFavoriteId(Integer.parseInt(response.getData()));
                                mView.setCollection(true);
                                detail.setHasFavorite(true);
                            }
                        }
                    });
        }
    }

    /**
     * Submits the application for detail and chooses what follows: the view's pay process for a
     * paid rush job, otherwise jumpToSuccess; detail is stored first because jumpToSuccess,
     * reached from onNext, reads workDetail.
     */
    @Override
    public void confirmDelivery(int i, WorkDetailEntity detail) {
        this.workDetail = detail;
        Map<String, String> paramms = new HashMap<>();
        // partJobId and partJobIds both carry the same single job id.
        paramms.put("partJobId", "" + detail.getPartJobId());
        paramms.put("virtualPartJobId", String.valueOf(detail.client_p_virtualJobId));
        // eventId is added only when the shared ApplyTracker has a builder with a start position
        // whose event id is non-empty; each level is null-checked first.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            paramms.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        paramms.put("partJobIds", "" + detail.getPartJobId());
        ApiFactory.create(JobApiService.class).jobApply(paramms)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        // Progress is hidden only here, not in the validate step, so the indicator
                        // stays up across validation and application.
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable t) {

                        // This override does not call super.onError: only business and blacklist
                        // errors are toasted with their server message, any other error's message
                        // is only tracked, and every failure is tracked with the job id.
                        String msg;
                        if (t instanceof BusinessException) {
                            msg = ((BusinessException) t).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else if (t instanceof BlackListException) {
                            msg = ((BlackListException) t).getMsg();
                            ToastUtil.showShortStr(msg);
                        } else {
                            msg = t.getMessage();
                        }
                        TrackUtil.signInFailedTrace(detail.getPartJobId(), msg);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {

                        // The success event and tracking happen before the body is checked, so
                        // they fire even when the data is null.
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));

                        TrackUtil.uploadSignSuccessEvent(detail);

                        ApplyResponseEntity applyResponseEntity = response.getData();
                        if (applyResponseEntity != null) {
                            // The response message becomes the entity's tips.
                            applyResponseEntity.setTips(response.getMsg());
                        }
                        applyResponse = applyResponseEntity;

                        DetailFeeEntity detailFeeEntity = detail.jobFeeVO;
                        // rushStatus falls back to 0 when the fee info or its status is missing,
                        // which leads to the no-payment branch.
                        int rushStatus = 0;
                        if (detailFeeEntity != null && detailFeeEntity.getRushStatus() != null) {
                            rushStatus = detailFeeEntity.getRushStatus();
                        }
                        // Payment starts only when all four hold: rushStatus 1, a non-null
                        // applyResponse, feeApply true and PAY_SWITCH equal to "1"; for example
                        // rushStatus 1 and feeApply true with the switch at "0" goes to
                        // jumpToSuccess instead.
                        if (rushStatus == 1 && applyResponse != null && applyResponse.feeApply && AppConfig.PAY_SWITCH.equals("1")) {
                            // The apply id comes from the first part job only and stays an empty
                            // string when the list is empty or its first entry is null.
                            String partJobApplyId = "";
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
                                if (partJob != null) {
                                    partJobApplyId = String.valueOf(partJob.getPartJobApplyId());
                                }
                            }
                            mView.startPayProcess(detail, partJobApplyId);
                        } else {
                            //无需支付，报名就可以了
                            jumpToSuccess();
                        }
                    }
                });
    }

    /**
     * Checks that the user may apply before submitting: success calls confirmDelivery with the
     * same i, code 4064 opens the registration edit page with i as the request code, and any other
     * failure toasts the server message.
     */
    @Override
    public void getApplyValidateState(int i, WorkDetailEntity detail) {
        String partJobIds = "" + detail.getPartJobId();
        Map<String, String> paramms = new HashMap<>();
        paramms.put("partJobId", "" + detail.getPartJobId());
        paramms.put("partJobIds", partJobIds);
        ApiFactory.create(JobApiService.class).applyJobAppValidate(paramms)

                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>
                        (mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(@Nullable Integer code, @Nullable String msg, @Nullable Boolean hasSuccess) {
                        // Only a response without a code counts as an error here, so failed
                        // responses that carry a code reach onNext, where getSuccess and the code
                        // decide the branch.
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    // Progress is not hidden on completion because the success path hands over to
                    // confirmDelivery, whose onComplete hides it.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        ApplyResponseParam param;
                        if (response != null) {
                            if (response.getSuccess()) {     //请求成功
                                param = response.getData();
                                if (param != null && param.getRemainingApplyCount() != -1) {
                                    String format = mView.getViewActivity().getResources().getString(R.string.remaining_apply_count);
                                    String result = String.format(format, String.valueOf(param.getRemainingApplyCount()));
                                }
                                confirmDelivery(i, detail);
                            } else {//请求失败
                                // Code 4064 asks the user to complete their profile: the bundle
                                // carries detail, the returned data and isJumpToSuccessPage, the
                                // view's activity is cast to Activity, and i becomes the request
                                // code.
                                if (response.getCode() == 4064) {
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    param = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", detail);
                                    bundle.putSerializable("info", param);
                                    bundle.putBoolean("isJumpToSuccessPage",true);
                                    ArouterNavigator.newInstance("/jobs/register_edit")
                                            .withBundle(bundle)
                                            .navigation((Activity) mView.getViewActivity(), i);
                                } else {
                                    ToastUtil.showShortStr(response.getMsg());

                                }
                                // Both failure branches hide progress here; a null response hides
                                // it in the outer else.
                                mView.hideProgress();
                            }
                        } else {
                            mView.hideProgress();
                        }

                    }


                });
    }

    /**
     * Requests module 1130 with id "4" as GeneralModule JSON and reads the answer from the sparse
     * array under the same 1130 key; the view gets the map only when it is non-empty, and no
     * progress is shown.
     */
    @Override
    public void getConfirmPopInfo() {
        GeneralModule generalModule = new GeneralModule();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", "4");
        generalModule.addModule(1130, hashMap);

        ApiFactory.create(JobApiService.class).getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> sparseArray) {
                        Map<String, ConfirmPopInfo> modelResponse = RequestPresenter.getRespCast(sparseArray.get(1130));
                        if (modelResponse != null && modelResponse.size() > 0) {
                            mView.confirmPopInfoBack(modelResponse);
                        }
                    }
                });
    }

    /**
     * Progress is shown on subscribe and hidden on error or completion; the job info dialog opens
     * only on normal completion, after setMultiJobItems has received the data.
     */
    @Override
    public void getMultiJobItems(String partJobIds) {
        ApiFactory.create(JobApiService.class).getMultiJobItems(partJobIds)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<PartJobRecommend>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> response) {
                        // The data is passed on as it is, even when null.
                        mView.setMultiJobItems(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                        mView.showJobInfoDialog();
                    }
                });

    }

    /**
     * Loads the sign-in agreement for partJobIds with the fixed first argument "2"; non-null data
     * is kept in protocol and passed to the view, using BaseObserver rather than ToastObserver and
     * showing no progress.
     */
    @Override
    public void getUserAgreementStatus(String partJobIds) {
        ApiFactory.create(JobApiService.class)
                .getUserAgreementInfo("2", partJobIds)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<SignInProtocolEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<SignInProtocolEntity> response) {
                        if (response.getData() != null) {
                            protocol = response.getData();
                            mView.onUserAgreementSuccess(response.getData());
                        }
                    }
                });

    }

    /**
     * Opens the sign-success page for the part job entry whose id matches workDetail's; with no
     * list, an empty list or no match it does nothing, and it needs workDetail to be set by
     * confirmDelivery.
     */
    @Override
    public void jumpToSuccess() {

        if (applyResponse != null && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
            for (ApplyResponseEntity.PartJobList partJob : applyResponse.getPartJobList()) {
                // A null entry ends the whole method, so any match after it is never reached.
                if (partJob == null) {
                    return;
                }

                // Ids are compared as decimal strings; for workDetail id 123 and entries 456 then
                // 123, the first is skipped and the second opens the page and returns.
                if (("" + workDetail.getPartJobId()).equals(String.valueOf(partJob.getPartJobId()))) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyResponse", applyResponse);
                    bundle.putLong("mainPartJobId", partJob.getPartJobId());
                    bundle.putLong("mainPartJobApplyId", partJob.getPartJobApplyId());
                    bundle.putInt("jobLineType", workDetail.getJobLineType());
                    bundle.putInt("classId", workDetail.getClassId());
                    // A missing company yields empty logo and name strings.
                    bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                    bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                    intent.putExtras(bundle);
                    SignSuccessRouter.instance.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                    return;
                }
            }
        }
    }

    /**
     * Records agreement only when a protocol was loaded and still needs it; result 1 is set on the
     * local object before the request, and both the response and any error are ignored, so the
     * local value stays 1 even if saving fails.
     */
    public void saveUserProtocol() {
        if (protocol != null && protocol.isNeedAgreeProtocol()) {
            protocol.setResult(1);
            ApiFactory.create(JobApiService.class)
                    .saveUserProtocol(protocol.getId())
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .subscribe(response -> {
                    }, throwable -> {
                    });
        }
    }
}
