/*
 * Drives the apply flow for a job and the screens around it, calling JobApiService through RxJava
 * chains and reporting each result to the ApplySuccessView. The usual path starts with
 * getApplyValidateState, which stores the job in the workDetail field and, on a success response,
 * calls confirmDelivery. That method either asks the view for a pay dialog or calls jumpToSuccess,
 * which reads the stored workDetail, so that field must be set first. applySuccess,
 * getChooseDailogInfo and getSuccessPageInfo each make one independent request and hand the data
 * to the view. The spinner shown when validation subscribes is hidden by confirmDelivery's
 * observer once the apply request ends.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.job.contract.ApplySuccessContract;
import app.jobs.net.api.JobApiService;
import app.jobs.router.SignSuccessRouter;
import app.net.ApiFactory;
import app.eventbus.QEventBus;
import app.pay.presenter.RequestPresenter;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.AppConfig;
import app.util2.mvp.BasePresenter;
import app.router.ArouterNavigator;
import tracker.ApplyTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 工作投递、签到结果页等逻辑处理
 */
public class ApplyPresenter5 extends BasePresenter<ApplySuccessContract.ApplySuccessView> implements ApplySuccessContract.ApplySuccessPresenter {

    /**
     * Created once in the constructor; applySuccess and getChooseDailogInfo use it, while the
     * other requests create their own service through ApiFactory.
     */
    public JobApiService jobService;
    /**
     * Set by getApplyValidateState and read by jumpToSuccess for the job line type, class id and
     * company extras; confirmDelivery works on its own parameter of the same name instead.
     */
    public WorkDetailEntity workDetail;
    /**
     * Holds the data of the last successful apply response, with its tips set from the server
     * message; null when that response carried no data.
     */
    public ApplyResponseEntity applyResponse;

    public ApplyPresenter5(ApplySuccessContract.ApplySuccessView view) {
        super(view);
        jobService = ApiFactory.create(JobApiService.class);
    }

    /**
     * Sends the job id with lableNewFlag fixed to "true"; delResultReq is not sent but passed
     * through unchanged to the view's applySuccess callback.
     */
    @Override
    public void applySuccess(long partJobId,final boolean delResultReq){
        Map<String, String> param = new HashMap<>();
        param.put("partJobId", partJobId+"");
        param.put("lableNewFlag", String.valueOf(true));

        jobService.applySuccess(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<ApplySuccessResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view is told only while its activity is still available, after
                        // super.onError has handled the error.
                        if (mView.getViewActivity() != null){
                            mView.applyFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<ApplySuccessResponse> response) {
                        // A response without the success flag is dropped without notice: neither
                        // applySuccess nor applyFailed is called.
                        if (response.getSuccess() && mView.getViewActivity() != null) {
                            mView.applySuccess(response.getData(),delResultReq);
                        }
                    }
                });
    }

    /**
     * 提交报名，成功后弹出支付弹框或跳转申请结果页
     * @param workDetail 岗位数据
     */
    @Override
    public void confirmDelivery(final int position,final WorkDetailEntity workDetail) {
        // partJobId here and partJobIds below carry the same single id.
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", workDetail.getPartJobId() + "");
        params.put("virtualPartJobId", String.valueOf(workDetail.client_p_virtualJobId));
        //如果有eventId则传，没有则不传
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        params.put("partJobIds", workDetail.getPartJobId() + "");

        ApiFactory.create(JobApiService.class).jobApply(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(__-> {
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    // Unlike the other observers in this class, this one does not call
                    // super.onError: only BusinessException and BlackListException messages are
                    // toasted, while other errors only go into the failure trace with their
                    // exception message.
                    @Override
                    public void onError(Throwable e) {
                        String logMsg = "";
                        if (e instanceof BusinessException) {
                            logMsg = (((BusinessException) e).getMsg());
                            ToastUtil.showShortStr(logMsg);
                        } else if (e instanceof BlackListException) {
                            logMsg = (((BlackListException) e).getMsg());
                            ToastUtil.showShortStr(logMsg);
                        } else {
                            logMsg = e.getMessage();
                        }
                        TrackUtil.signInFailedTrace(workDetail.getPartJobId(), logMsg);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        // Hiding progress on both completion and error also closes the spinner
                        // that getApplyValidateState opened before calling this method.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The view, the event bus and the tracker are told of the sign-up before
                        // the response data is checked, so they run even when getData is null.
                        mView.onSignSuccess(position);
                        QEventBus.getInstance().post(new SignSuccessEvent(workDetail.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(workDetail);
                        // The response data is kept in a field and gets the server message as its
                        // tips. Empty data gets no tips and skips the pay dialog.
                        applyResponse = response.getData();
                        if (applyResponse != null) {
                            applyResponse.setTips(response.getMsg());
                        }
                        DetailFeeEntity jobFeeVO = workDetail.jobFeeVO;
                        // rushStatus falls back to 0 when the fee entity or its status is null;
                        // for example, a null jobFeeVO gives 0 and the flow goes to jumpToSuccess.
                        int rushStatus = jobFeeVO!=null&&jobFeeVO.getRushStatus()!=null?jobFeeVO.getRushStatus().intValue():0;
                        // The pay dialog needs all four conditions: rushStatus 1, response data
                        // present, feeApply true and the rushPaySwitch config equal to "1". If any
                        // one fails, the success page path is taken instead.
                        if (rushStatus == 1 && applyResponse != null && applyResponse.feeApply&& AppConfig.rushPaySwitch.equals("1")) {
                            // applyId is taken from the first partJobList entry only and stays an
                            // empty string when the list is empty or that entry is null.
                            String applyId = "";
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList partJobList = applyResponse.getPartJobList().get(0);
                                if (partJobList != null) {
                                    applyId = String.valueOf(partJobList.getPartJobApplyId());
                                }
                            }
                            mView.showPayDialog(workDetail, applyId,applyResponse);
                        } else {
                            // applyResponse may be null here, in which case jumpToSuccess opens
                            // nothing.
                            jumpToSuccess(applyResponse,workDetail.getPartJobId());
                        }
                    }
                });
    }


    @Override
    public void getApplyValidateState(final int position, final WorkDetailEntity workDetail) {
        // The job is stored for jumpToSuccess, which runs later through confirmDelivery's success
        // path.
        this.workDetail = workDetail;
        long id = workDetail.getPartJobId();
        final String partJobIds = id + "";

        Map<String, String> params = new HashMap<>();
        params.put("partJobId", workDetail.getPartJobId() + "");
        params.put("partJobIds", partJobIds);
        ApiFactory.create(JobApiService.class).applyJobAppValidate(params)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean isNeedNoAuth) {
                        // 只有code为空才视为错误，其余情况交给onNext处理
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(__ -> {
                            // The spinner opened here is closed on error, on a failed or null
                            // response below, or by confirmDelivery on the success path, since
                            // onComplete here does nothing.
                            mView.showProgress();
                        }
                )
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam params = response.getData();
                                if (params != null && params.getRemainingApplyCount() != -1) {
                                    int remainingApplyCount = params.getRemainingApplyCount();
                                    String tipStr = String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count), String.valueOf(remainingApplyCount));
                                }
                                // Success continues straight into the apply request with the same
                                // position and job.
                                confirmDelivery(position, workDetail);
                            } else {
                                // 4064：基本信息未完善，跳转报名信息编辑页
                                if (response.getCode().intValue() == 4064) {
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    ApplyResponseParam params = response.getData();
                                    // The edit page gets the job, the validation data and
                                    // isJumpToSuccessPage set to true in one bundle; position is
                                    // passed to navigation along with the activity.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", workDetail);
                                    bundle.putSerializable("info", params);
                                    bundle.putBoolean("isJumpToSuccessPage", true);

                                    ArouterNavigator.newInstance("/jobs/register_edit")
                                            .withBundle(bundle).navigation((Activity) mView.getViewActivity(),
                                            position);
                                } else {
                                    // Any other failed code only shows the server message.
                                    ToastUtil.showShortStr(response.getMsg());
                                }
                                mView.hideProgress();
                            }
                        } else {
                            // A null response just closes the spinner.
                            mView.hideProgress();
                        }
                    }
                });

    }

    /**
     * Fetches the choice list for a job and hands the data straight to showChooseDialog. Progress
     * is hidden on completion, and onOtherError shows a fixed long toast.
     */
    @Override
    public void getChooseDailogInfo(long partJobId) {

        jobService.checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<SignChooseInfoEntity>>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<SignChooseInfoEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String errorMsg = "onError-" + e.toString();
                    }

                    @Override
                    public void onNext(BaseResponse<List<SignChooseInfoEntity>> response) {
                        String logMsg = "onNext-" + response.getData().toString();
                        mView.showChooseDialog(response.getData());
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        Toast.makeText(mView.getViewActivity(),"数据异常，请联系客服解决",Toast.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    public void getSuccessPageInfo(long partJobId) {
        // Builds a one-module request under key 1124 with the job id and fixed page and position
        // parameters, then shows the returned job list as recommendations.
        GeneralModule generalModule = new GeneralModule();
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("partJobId", String.valueOf(partJobId));
        hashMap.put("pageType", String.valueOf(3));
        hashMap.put("positionIdFir", String.valueOf(1083));
        hashMap.put("positionIdSec", String.valueOf(1001));

        generalModule.addModule(1124, hashMap);

        ApiFactory.create(JobApiService.class).getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> responses) {
                        // The response is read back under the same key it was added with; the cast
                        // assumes that module returns a WorkListEntity.
                        BaseResponse<WorkListEntity> response = (BaseResponse<WorkListEntity>) responses.get(1124);
                        WorkListEntity partJobResultList = RequestPresenter.getRespCast(response);
                        // An empty or missing result list leaves the view untouched, so
                        // showRecommend is not called.
                        if(partJobResultList!=null && partJobResultList.getResults() != null && partJobResultList.getResults().size()>0) {
                            mView.showRecommend(partJobResultList.getResults());
                        }
                    }
                });
    }

    /**
     * 校验成功 /报名之后 跳转到申请结果页
     *
     * @param resultEntity 报名接口数据
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity resultEntity, long partJobId) {
        // Only an entry whose id matches partJobId opens the success page; with a null entity, a
        // null or empty list, or no match, nothing happens.
        if (resultEntity != null && resultEntity.getPartJobList() != null && resultEntity.getPartJobList().size() > 0) {
            for (ApplyResponseEntity.PartJobList entity : resultEntity.getPartJobList()) {
                // A null entry ends the search at once, so entries after it are never compared.
                if(entity == null) {
                    return;
                }
                // Ids are compared as decimal text, so partJobId 512 matches an entry id of 512
                // whatever its numeric type.
                if (String.valueOf(partJobId).equals(String.valueOf(entity.getPartJobId()))) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("applyResponse", resultEntity);
                    bundle.putLong("mainPartJobId",entity.getPartJobId());
                    bundle.putLong("mainPartJobApplyId", entity.getPartJobApplyId());
                    // These extras come from the workDetail field set by getApplyValidateState,
                    // not from resultEntity; company logo and name fall back to empty strings when
                    // the company is null.
                    bundle.putInt("jobLineType",workDetail.getJobLineType());
                    bundle.putInt("classId",workDetail.getClassId());
                    bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                    bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                    intent.putExtras(bundle);
                    SignSuccessRouter.instance.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                    // Returns after the first match, so at most one success page is launched.
                    return;
                }
            }
        }
    }
}
