/*
 * Drives the job application screen: toggling a job's favorite state, validating and submitting
 * single-job or multi-job applications, and loading the confirm popup data, multi-job details,
 * recommendations and sign-in agreement state, with every result pushed back through the view.
 * Each method builds a JobApiService call through ApiFactory, binds it to the view's lifecycle and
 * reacts in an observer. On success, each validate method hands off to the matching
 * confirmDelivery overload, and the progress indicator it showed stays up until that apply request
 * ends. Fields carry state between calls: workDetail is written by the single-job validation and
 * read by jumpToSuccess, signInProtocol is stored by getUserAgreementStatus and read by
 * saveUserProtocol, and the two timer disposables are filled by noticeTimer and released by
 * destroy.
 */
package app.jobs.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ChooseDialogInfoEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.AppConfig;
import app.util.BroadcastUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.jobs.net.api.JobApiService;
import app.jobs.router.SignSuccessRouter;
import app.job.contract.MultiJobContract.MultiJobPresenter;
import app.job.contract.MultiJobContract.MultiJobView;
import app.eventbus.QEventBus;
import app.net.ApiFactory;
import app.pay.presenter.RequestPresenter;
import tracker.ApplyTracker;
import app.util2.mvp.BasePresenter;
import app.router.ArouterNavigator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

/**
 * Two pairs of methods share a name and differ by parameters. The SparseArray-based
 * getApplyValidateState and confirmDelivery serve the multi-job flow, and the overloads taking a
 * request code serve the single-job flow.
 */
public class ApplyPresenter6 extends BasePresenter<MultiJobView> implements MultiJobPresenter {


    /**
     * Delay for the first sleep in noticeTimer, in milliseconds. The second stage only starts
     * after it, so the whole sequence takes at least 5000 + 3000 = 8000 ms.
     */
    public static final int FIRST_DELAY_MS = 5 * 1000;//5秒
    /**
     * Delay for the nested second sleep in noticeTimer, counted from when the first stage's value
     * reaches the main thread.
     */
    public static final int SECOND_DELAY_MS = 3 * 1000;//3秒
    /**
     * 第一个定时器
     */
    public Disposable firstDelayDisposable;
    /**
     * Handle for the second noticeTimer stage. It stays null until the first stage has emitted,
     * which is why destroy checks each handle for null separately.
     */
    public Disposable secondDelayDisposable;

    /**
     * 接口以前报名来源
     */
    public String applySourceType = "OTHER";
    /**
     * 接口报名方式
     */
    public int applyTypeId = 0;
    /**
     * 单个职位报名信息
     */
    public WorkDetailEntity workDetail;
    /**
     * 记录签到响应体
     */
    public ApplyResponseEntity applyResponse;
    /**
     * 签到协议实体类
     */
    public SignInProtocolEntity signInProtocol;

    /**
     * Hands the view to BasePresenter; the mView used by every method here comes from that base
     * class.
     */
    public ApplyPresenter6(MultiJobView view) {
        super(view);
    }

    /**
     * Requires a logged-in user; otherwise it shows a toast, opens the login route and sends
     * nothing. The favorite flag on detail picks delete or add. Both requests show progress when
     * subscribed and hide it on complete or error. Only a non-null response with getSuccess true
     * changes state: it shows a toast with the server message, sends an UPDATE_ME_FRAGMENT_DATA
     * broadcast carrying refreshNum true, and flips the favorite flag on both the view and detail.
     * The add path also stores the id the server returns, so a later delete can send it.
     */
    @Override
    public void collect(final WorkDetailEntity detail, final long id) {
        final Context context =  mView.getViewActivity();
        if (LoginUtil.isLogout(context)) {
            mView.showToast(context.getString(com.obdatix.customer.jobs.R.string.should_login));
            ArouterNavigator.newInstance("/login/login").navigation(context);
        } else {
            // Deletion is keyed by the favorite record id that the add branch saved, not by the
            // job id passed in.
            if (detail.isHasFavorite()) {
                Map<String, String> map = new HashMap<>();
                map.put("partJobFavoriteId", String.valueOf(detail.getPartJobFavoriteId()));
                ApiFactory.create(JobApiService.class).favoriteDelete(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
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
                                if (response != null && response.getSuccess()) {
                                    ToastUtil.showCustomizeToast(context, response.getMsg());
                                    Bundle params = new Bundle();
                                    params.putBoolean("refreshNum", true);
                                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", params);
                                    mView.setCollection(false);
                                    detail.setHasFavorite(false);
                                }
                            }
                        });

            } else {
                // Only the add path records this statistics event; removing a favorite is not
                // counted.
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070001", id);
                Map<String, String> map = new HashMap<>();
                // The add request names the business type and uses the id parameter, not a field
                // of detail, as the business id.
                map.put("type","PART_JOB");
                map.put("businessId", String.valueOf(id));

                ApiFactory.create(JobApiService.class).favoriteAdd(map).compose(new DefaultTransformer<>(mView.getViewActivity())).compose(mView.bindToLifecycle())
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
                                    Bundle params = new Bundle();
                                    params.putBoolean("refreshNum", true);
                                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", params);
                                    // The response data is parsed as an int and saved as
                                    // partJobFavoriteId. For example, data "42" lets the next
                                    // collect call delete with partJobFavoriteId "42".
                                    detail.setPartJobFavoriteId(Integer.parseInt(response.getData()));
                                    mView.setCollection(true);
                                    detail.setHasFavorite(true);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Submits the multi-job application. partJobIds is every non-null value in jobList in key
     * order, each followed by a comma, so values 12 and 34 at keys 0 and 1 give "12,34,". The
     * choose and unchoose strings are passed through as the validation step built them. This
     * method does not show progress itself; it keeps the indicator the caller's validation already
     * showed and hides it when the request completes or fails.
     */
    @Override
    public void confirmDelivery(SparseArray jobList, String chooseJobIds, String unChooseJobIds, final WorkDetailEntity detail, ApplyRequestEntity applyInfo, boolean isJumpToSuccessPage) {
        StringBuffer partJobIds = new StringBuffer();
        if (jobList != null && jobList.size() > 0) {
            for (int i = 0; i < jobList.size(); i++) {
                // keyAt walks by index, so keys with gaps, such as 0 and 5, are still all visited.
                int key = jobList.keyAt(i);
                if (jobList.get(key) != null)
                    partJobIds.append(jobList.get(key) + ",");
            }
        }

        final Map<String, String> map = new HashMap<>();
        map.put("activityId", String.valueOf(detail.getActivityId()));
        map.put("partJobId", String.valueOf(detail.getPartJobId()));
        map.put("virtualPartJobId", String.valueOf(detail.client_p_virtualJobId));
        map.put("applyRecommendPartJobIds", chooseJobIds);
        map.put("cancelRecommendPartJobIds", unChooseJobIds);
        map.put("applySourceType", applySourceType);
        map.put("applyTypeId", String.valueOf(applyTypeId));
        // With applyInfo present, the request carries the entered name, sex, birthday and school
        // and sets modifyUserInfo to "true". Without it, only modifyUserInfo "false" is sent.
        if (applyInfo != null) {//完善基本信息
            map.put("modifyUserInfo", String.valueOf(true));
            map.put("name", applyInfo.getName());
            map.put("userSex", applyInfo.getSex());
            map.put("birthday", applyInfo.getBirthday());
            map.put("schoolName", applyInfo.getSchoolName());
            map.put("schoolId", applyInfo.getSchoolId());
        } else {
            map.put("modifyUserInfo", String.valueOf(false));
        }
        // The eventId key is added only when the tracker, its builder, its start position and a
        // non-empty event id all exist. Otherwise the key is left out of the map rather than sent
        // empty.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null
                && ApplyTracker.getInstance().getBuilder().getStartPosition() != null &&
                !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        map.put("partJobIds", partJobIds.toString());
        ApiFactory
                .create(JobApiService.class)
                .jobApply(map)
                .compose(mView.bindToLifecycle()).
                compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {

                    //终止事件,请求结束事件
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    // super.onError is not called, so errors are handled only here. Business and
                    // blacklist errors put their message into the dialog with
                    // setDialogEnabled(msg, false), while any other error only supplies its
                    // message to the failure trace. Every case records the failure for this job
                    // and hides progress.
                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = "";
                        if (e instanceof BusinessException){
                            errorMsg = ((BusinessException) e).getMsg();
                            mView.setDialogEnabled(errorMsg, false);
                        }else if (e instanceof BlackListException){
                            errorMsg = ((BlackListException) e).getMsg();
                            mView.setDialogEnabled(errorMsg, false);
                        }else {
                            errorMsg = e.getMessage();
                        }
                        TrackUtil.signInFailedTrace(detail.getPartJobId(),errorMsg);
                        mView.hideProgress();
                    }

                    //业务成功响应
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The success event and the tracking upload happen before the response is
                        // read, so they fire even when getData is null.
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(detail);
                        ApplyResponseEntity applyResponse = response.getData();
                        if (applyResponse != null) {
                            // The server's prompt text is copied into tips, and this same object
                            // is what the success page bundle carries.
                            applyResponse.setTips(applyResponse.getPrompt());
                        }
                        ChooseDialogInfoEntity chooseDialogInfo = new ChooseDialogInfoEntity();
                        chooseDialogInfo.setLogo(detail.getCompany() == null ? "" : detail.getCompany().getLogo());
                        chooseDialogInfo.setDialogName(detail.getCompany() == null ? "" : detail.getCompany().getName());

                        Bundle bundleExtras = new Bundle();
                        bundleExtras.putSerializable("applyResponse", applyResponse);
                        bundleExtras.putSerializable("dialogInfo", chooseDialogInfo);
                        bundleExtras.putString("companyUuid", detail.getCompany() == null ? "" : detail.getCompany().getCompanyUuid());

                        // Stays 0 unless an entry in the response's job list has a partJobId whose
                        // string form equals the value stored at key 0 of jobList. For example,
                        // jobList key 0 "12" and an entry with partJobId 12 and partJobApplyId 900
                        // give 900.
                        long mainPartJobApplyId = 0L;
                        if (applyResponse != null && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList list : applyResponse.getPartJobList()) {
                                // A null jobList or a null list element is skipped, and the
                                // success flow still runs.
                                if (jobList != null && list != null) {
                                    if (jobList.get(0) != null && jobList.get(0).equals(String.valueOf(list.getPartJobId()))) {
                                        mainPartJobApplyId = list.getPartJobApplyId();
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                        // The apply dialog is dismissed before any navigation, whether or not the
                        // success page is opened.
                        mView.setDialogDismiss();

                        //是否跳转报名成功页
                        if (isJumpToSuccessPage) {
                            // The success page gets the main job id from detail and the apply id
                            // found above, plus the company fields, each as "" when detail has no
                            // company.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("applyResponse", applyResponse);
                            bundle.putSerializable("dialogInfo", chooseDialogInfo);
                            bundle.putLong("mainPartJobId", detail.getPartJobId());
                            bundle.putLong("mainPartJobApplyId", mainPartJobApplyId);
                            bundle.putInt("jobLineType", detail.getJobLineType());
                            bundle.putInt("classId", detail.getClassId());
                            bundle.putString("companyLogo", detail.getCompany() == null ? "" : detail.getCompany().getLogo());
                            bundle.putString("companyName", detail.getCompany() == null ? "" : detail.getCompany().getName());
                            bundle.putString("companyUuid", detail.getCompany() == null ? "" : detail.getCompany().getCompanyUuid());
                            intent.putExtras(bundle);
                            SignSuccessRouter.instance.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                        }
                        // Always runs, after any navigation, and tells the view whether the
                        // success page was opened.
                        mView.onSignSuccess(isJumpToSuccessPage);
                    }

                });
    }

    /**
     * Cancels whichever noticeTimer stages have started; a null handle means that stage never
     * subscribed. The fields are not cleared afterwards.
     */
    @Override
    public void destroy() {
        if (firstDelayDisposable != null) {
            firstDelayDisposable.dispose();
        }
        if (secondDelayDisposable != null) {
            secondDelayDisposable.dispose();
        }
    }

    /**
     * Validates before a multi-job application. partJobId is the value at key 0 of jobList, or ""
     * when the list is null or empty; partJobIds is the same comma-terminated list that
     * confirmDelivery builds. isAllJob splits recommended job ids by their flag: true goes to the
     * apply string and false to the cancel string. On success it calls the multi-job
     * confirmDelivery with those strings; on failure it branches on the response code.
     */
    @Override
    public void getApplyValidateState(final SparseArray jobList, Map<String, Boolean> isAllJob,
                                      final WorkDetailEntity detail, final ApplyRequestEntity applyInfo,
                                      final boolean isJumpToSuccessPage) {
        StringBuffer intentIds = new StringBuffer();
        String partJobId;
        if (jobList != null && jobList.size() > 0) {
            partJobId = String.valueOf(jobList.get(0));
            //拼接意向职位
            for (int i = 0; i < jobList.size(); i++) {
                int key = jobList.keyAt(i);
                if (jobList.get(key) != null)
                    intentIds.append(jobList.get(key) + ",");
            }
        } else {
            partJobId = "";
        }
        String partJobIds = intentIds.toString();

        //多选状态
        final StringBuilder cancelPartJobId = new StringBuilder();
        final StringBuilder applyPartJobId = new StringBuilder();
        // Each id ends with a comma, so {"12": true, "34": false} gives apply "12," and cancel
        // "34,". HashMap key order is unspecified, so the order of ids within each string is too.
        if (isAllJob != null && !isAllJob.isEmpty()) {
            Set<String> sets = isAllJob.keySet();
            for (String str : sets) {
                if (isAllJob.get(str)) {
                    applyPartJobId.append(str + ",");
                } else {
                    cancelPartJobId.append(str + ",");
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId == null ? "" : partJobId);
        map.put("partJobIds", partJobIds == null ? "" : partJobIds.toString());
        ApiFactory
                .create(JobApiService.class)
                .applyJobAppValidate(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {

                    // Returns true only when status is null. onNext below handles responses with
                    // getSuccess false itself, branching on getCode.
                    @Override
                    public boolean isErrorResponse(Integer status, String message, Boolean success) {
                        return status == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    // Progress is not hidden here. On success, the indicator shown at subscribe
                    // stays up until confirmDelivery's request ends and hides it.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam responseParam = response.getData();
                                if (responseParam!=null&&responseParam.getRemainingApplyCount()!=-1) {
                                    String ff = String.format(mView.getViewActivity().getResources().getString(com.obdatix.customer.jobs.R.string.remaining_apply_count), String.valueOf(responseParam.getRemainingApplyCount()));
                                }
                                // Reuses the original jobList together with the apply and cancel
                                // id strings built above.
                                confirmDelivery(jobList, applyPartJobId.toString(), cancelPartJobId.toString(), detail, applyInfo, isJumpToSuccessPage);
                            } else {
                                // Codes 4015 and 4009, and any code not listed, all show the
                                // server message in the dialog with setDialogEnabled(msg, false).
                                // Only 4064 dismisses the dialog and opens the register edit
                                // route.
                                if (response.getCode() == 4015) {
                                    mView.setDialogEnabled(response.getMsg(),false);
                                } else if (response.getCode() == 4064) {//完善简历
                                    // For 4064 the edit screen is opened for a result with request
                                    // code 100. The bundle carries every confirmDelivery argument
                                    // except applyInfo: the detail, the job list, both id strings
                                    // and the flag. The toast is shown only when the success page
                                    // will not be opened.
                                    mView.setDialogDismiss();
                                    if (!isJumpToSuccessPage) {
                                        ToastUtil.showShortStr("请先完善基本信息");
                                    }
                                    ApplyResponseParam info = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("info", info);
                                    bundle.putSerializable("detail", detail);
                                    bundle.putSparseParcelableArray("jobList", jobList);
                                    bundle.putString("chooseJobIds", applyPartJobId.toString());
                                    bundle.putString("unChooseJobIds", cancelPartJobId.toString());
                                    bundle.putBoolean("isJumpToSuccessPage", isJumpToSuccessPage);
                                    ArouterNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation(((Activity) mView.getViewActivity()), 100);
                                }else if(response.getCode() == 4009){
                                    mView.setDialogEnabled(response.getMsg(),false);
                                }else {
                                    mView.setDialogEnabled(response.getMsg(),false);
                                }
                                // Every failure code ends by hiding progress, since no apply
                                // request follows to hide it.
                                mView.hideProgress();
                            }
                        } else {
                            // A null response only hides progress; nothing else is shown.
                            mView.hideProgress();
                        }

                    }
                });
    }

    /**
     * 获取申请提醒弹框信息
     */
    @Override
    public void getConfirmPopInfo() {

        // Asks for module 1130 with parameter id "4" through the generic module endpoint, then
        // looks up that same key in the returned sparse array. The view is updated only when the
        // cast map is non-null and non-empty; an empty or missing module leaves the view
        // untouched.
        GeneralModule generalModule = new GeneralModule();
        Map<String, Object> confirmInfoMap = new HashMap<>();
        confirmInfoMap.put("id", "4");
        generalModule.addModule(1130, confirmInfoMap);
        ApiFactory.create(JobApiService.class)
                .getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> sparseArray) {
                        // The entry is cast to a map of ConfirmPopInfo without a check, so the
                        // module response must hold that shape.
                        Map<String, ConfirmPopInfo> data = (Map<String, ConfirmPopInfo>) RequestPresenter.getRespCast(sparseArray.get(1130));
                        if (data != null && data.size() > 0) {
                            mView.confirmPopInfoBack(data);
                        }
                    }
                });
    }


    /**
     * 请求多职位详情信息
     */
    @Override
    public void getMultiJobItems(String ids, boolean isValiste) {
        // Loads details for the given ids and shows progress on subscribe. onNext hands the data
        // to the view. Only onComplete then hides progress and calls checkApplyStatus with
        // isValiste, so the status check runs after the items are set and is skipped when the
        // request fails.
        ApiFactory
                .create(JobApiService.class)
                .getMultiJobItems(ids)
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
                    public void onComplete() {
                        mView.hideProgress();
                        mView.checkApplyStatus(isValiste);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> response) {
                        // getData is forwarded as is, including null.
                        mView.setMultiJobItems(response.getData());
                    }
                });
    }


    /**
     * 获取专属岗位推荐
     */
    @Override
    public void getRecommendJob(String partJobId) {
        // Requests module 1124 with the job id, page type 2 and the two position ids, all as
        // strings, and reads the result from the same key. Only a non-null WorkListEntity with a
        // non-empty results list reaches showRecommendJob.
        GeneralModule generalModule = new GeneralModule();
        Map<String, Object> sourceMap = new HashMap<>();
        sourceMap.put("partJobId", partJobId);
        sourceMap.put("pageType", String.valueOf(2));
        sourceMap.put("positionIdFir", String.valueOf(1062L));
        sourceMap.put("positionIdSec", String.valueOf(1002L));
        generalModule.addModule(1124, sourceMap);
        ApiFactory.create(JobApiService.class)
                .getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> sparseArray) {
                        WorkListEntity recommendResult = (WorkListEntity) RequestPresenter.getRespCast(sparseArray.get(1124));
                        if (recommendResult != null && recommendResult.getResults() != null && recommendResult.getResults().size() > 0) {
                            mView.showRecommendJob(recommendResult.getResults());
                        }
                    }
                });
    }


    /**
     * 获取用户签到协议状态
     *
     * @param partJobId
     */
    @Override
    public void getUserAgreementStatus(String partJobId) {
        // Loads the agreement state for this job, passing "2" as the first argument. Non-null data
        // is kept in signInProtocol before the view is told, so saveUserProtocol later works on
        // the same object. Null data leaves the previous value in place.
        ApiFactory
                .create(JobApiService.class)
                .getUserAgreementInfo("2", partJobId)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<SignInProtocolEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<SignInProtocolEntity> response) {
                        if (response.getData() != null) {
                            signInProtocol = response.getData();
                            mView.onUserAgreementSuccess(response.getData());
                        }
                    }
                });
    }


    @Override
    public void jobFlashFocus() {
        // Sends an empty parameter map. Unlike the other requests it uses no DefaultTransformer:
        // it subscribes on the io scheduler and observes on the main thread, so the observer
        // receives the raw Retrofit Response. Its callbacks take no action.
        HashMap<String, String> params = new HashMap<>();
        ApiFactory
                .create(JobApiService.class)
                .jobFlashFocus(params)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<Object>>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull Response<BaseResponse<Object>> response) {
                    }
                });
    }


    /**
     * Opens the success page for the job in info whose id matches partJobId. Nothing happens when
     * info or its job list is null or empty, when no entry matches, or when a null entry comes
     * before a match, since that entry ends the method. It reads jobLineType, classId and company
     * from workDetail, so the single-job getApplyValidateState must have run first to set that
     * field.
     */
    @Override
    public void jumpToSuccess(ApplyResponseEntity info, long partJobId) {
        if (info == null || info.getPartJobList() == null || info.getPartJobList().size() <= 0) {
            return;
        }

        for (ApplyResponseEntity.PartJobList partJobs : info.getPartJobList()) {

            if (partJobs == null) {
                return;
            }
            // Both sides are compared as decimal strings; for example, 12L gives "12" on each
            // side.
            if (("" + partJobId).equals(String.valueOf(partJobs.getPartJobId()))) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", info);
                bundle.putLong("mainPartJobId", partJobs.getPartJobId());
                bundle.putLong("mainPartJobApplyId", partJobs.getPartJobApplyId());
                bundle.putInt("jobLineType", workDetail.getJobLineType());
                bundle.putInt("classId", workDetail.getClassId());
                bundle.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
                bundle.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
                intent.putExtras(bundle);
                SignSuccessRouter.instance.jumpToSignSuccessActivity((Activity) mView.getViewActivity(), intent);
                // The first match opens the page and ends the method, so later entries are never
                // checked.
                return;
            }

        }

    }

    /**
     * 依次执行两个延时任务
     */
    @SuppressLint("CheckResult")
    @Override
    public void noticeTimer() {
        // Runs two delays back to back. The first sleep runs on an io thread and its value is
        // observed on the main thread. Only then is the second chain built and subscribed, so the
        // 3000 ms sleep starts after the 5000 ms one. Each onSubscribe saves its Disposable so
        // destroy can cancel that stage, and bindToLifecycle ties both stages to the view.
        Observable.just("")
                .map(o -> { //block当前线程，使定时器生效
                    Thread.sleep(FIRST_DELAY_MS);
                    return "";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved at subscribe time, before the sleep starts, so destroy can cancel
                        // the first stage while it is still waiting.
                        firstDelayDisposable = d;
                    }

                    @Override
                    public void onNext(String o) {
                        // The second stage is created only here. If the first stage is disposed or
                        // fails, the second never starts and secondDelayDisposable stays null.
                        Observable.just("")
                                .map(responseBody -> { //block当前线程，使定时器生效
                                    Thread.sleep(SECOND_DELAY_MS);
                                    return "";
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(mView.bindToLifecycle())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        secondDelayDisposable = d;
                                    }

                                    @Override
                                    public void onNext(String o) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void task() {
    }


    /**
     * Acts only when an agreement was loaded and it still needs agreement. The result on the
     * stored object is set to 1 before the request is sent, independent of the request's outcome,
     * and both the success and error callbacks are empty.
     */
    public void saveUserProtocol() {
        if (signInProtocol != null && signInProtocol.isNeedAgreeProtocol()) {
            signInProtocol.setResult(1);
            ApiFactory
                    .create(JobApiService.class)
                    .saveUserProtocol(signInProtocol.getId())
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .subscribe(response -> {
                    }, throwable -> {
                    });
        }
    }

    /**
     * Validates before a single-job application and stores detail in workDetail, which
     * jumpToSuccess later reads. The job id goes into both partJobId and partJobIds with no
     * trailing comma, so 12 gives "12" for each. On success it calls the single-job
     * confirmDelivery. On code 4064 it opens the register edit route for a result with the given
     * request code, and any other failure toasts the server message. After success, progress stays
     * up for confirmDelivery to hide.
     */
    @Override
    public void getApplyValidateState(final boolean isJumpToSuccessPage, final int requestCode, final WorkDetailEntity detail) {
        this.workDetail = detail;
        String partJobId = "" + detail.getPartJobId();
        String partJobIds = partJobId;
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", "" + detail.getPartJobId());
        map.put("partJobIds", partJobIds);
        ApiFactory
                .create(JobApiService.class)
                .applyJobAppValidate(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {

                    @Override
                    public boolean isErrorResponse(Integer status, String message, Boolean success) {
                        return status == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam responseParam = response.getData();
                                if (responseParam!=null&&responseParam.getRemainingApplyCount()!=-1) {
                                    String ff = String.format(mView.getViewActivity().getResources().getString(com.obdatix.customer.jobs.R.string.remaining_apply_count), String.valueOf(responseParam.getRemainingApplyCount()));
                                }
                                confirmDelivery(isJumpToSuccessPage,requestCode,detail);
                            } else {
                                if (response.getCode() == 4064) {//完善简历
                                    ToastUtil.showShortStr("请先完善基本信息");
                                    ApplyResponseParam info = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail",detail);
                                    bundle.putSerializable("info", info);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    // Here isJumpToSuccessPage is always stored as true in the
                                    // bundle, whatever the caller passed, and the toast above is
                                    // always shown.
                                    ArouterNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation(((Activity) mView.getViewActivity()), requestCode);
                                }else {
                                    ToastUtil.showShortStr(response.getMsg());
                                }
                                mView.hideProgress();
                            }
                        } else {
                            mView.hideProgress();
                        }

                    }
                });
    }

    /**
     * Submits a single-job application with only the job id, the virtual job id, an optional
     * eventId and partJobIds. On success the view is told with the request code before the event
     * and tracking, the response message becomes the tips, and the response is kept in the
     * applyResponse field. The method then either asks the view for the rush fee payment dialog or
     * goes straight to jumpToSuccess.
     */
    @Override
    public void confirmDelivery(boolean isJumpToSuccessPage, int requestCode,final WorkDetailEntity detail) {
        final Map<String, String> map = new HashMap<>();
        map.put("partJobId", "" + detail.getPartJobId());
        map.put("virtualPartJobId", String.valueOf(detail.client_p_virtualJobId));
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null
                && ApplyTracker.getInstance().getBuilder().getStartPosition() != null &&
                !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }

        map.put("partJobIds", "" + detail.getPartJobId());
        ApiFactory
                .create(JobApiService.class)
                .jobApply(map)
                .compose(mView.bindToLifecycle()).
                compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {

                    //终止事件,请求结束事件
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business and blacklist errors are shown as a toast here rather than in
                        // the dialog; other errors only feed the failure trace.
                        String errorMsg = "";
                        if (e instanceof BusinessException){
                            errorMsg = ((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(errorMsg);
                        }else if (e instanceof BlackListException){
                            errorMsg = ((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(errorMsg);
                        }else {
                            errorMsg = e.getMessage();
                        }
                        TrackUtil.signInFailedTrace(detail.getPartJobId(),errorMsg);
                        mView.hideProgress();
                    }

                    //业务成功响应
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        mView.onSignSuccess(requestCode);
                        QEventBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        TrackUtil.uploadSignSuccessEvent(detail);
                        ApplyResponseEntity applyResponse = response.getData();
                        if (applyResponse != null) {
                            // Unlike the multi-job flow, tips come from the response message, not
                            // from the prompt field.
                            applyResponse.setTips(response.getMsg());
                        }
                        // The local variable shadows the field, so the field is written through
                        // ApplyPresenter6.this.
                        ApplyPresenter6.this.applyResponse = applyResponse;
                        DetailFeeEntity feeInfo = detail.jobFeeVO;
                        // Defaults to 0 when detail has no fee info or no rush status, which
                        // always leads to jumpToSuccess.
                        int rushStatus = 0;
                        if (feeInfo != null && feeInfo.getRushStatus() != null) {
                            rushStatus = feeInfo.getRushStatus();
                        }
                        // The payment dialog needs all four conditions: rushStatus 1, a non-null
                        // response, feeApply true on it, and feePaySwitch exactly "1". For
                        // example, rushStatus 1 with feePaySwitch "0" goes to jumpToSuccess
                        // instead.
                        if (rushStatus == 1 && applyResponse != null && applyResponse.feeApply && AppConfig.feePaySwitch.equals("1")) {//加急费用：报名成功后弹出确认支付加急费用弹窗
                            // The apply id of the first job in the response is passed to the
                            // dialog, or "" when the list is empty or its first entry is null.
                            String partJobApplyID = "";
                            if (ListUtil.isNotEmpty(applyResponse.getPartJobList())) {
                                ApplyResponseEntity.PartJobList applyedDetail = applyResponse.getPartJobList().get(0);
                                if (applyedDetail != null) {
                                    partJobApplyID = String.valueOf(applyedDetail.getPartJobApplyId());
                                }
                            }
                            mView.showPayDialog(detail, partJobApplyID,applyResponse);
                        } else {
                            // The success page opens only if jumpToSuccess finds a matching entry
                            // in the response.
                            jumpToSuccess(applyResponse,detail.getPartJobId());
                        }
                    }

                });
    }
}
