/*
 * Drives the job sign-up screen. The constructor reads the job and its options from the launch
 * bundle, and the view then calls task, location, getAdressInfo, toAgree and toSave as the user
 * works. toSave checks agreement and the network, optionally screens the user's remark through a
 * filter request, and then signJob posts the application to either the evaluation endpoint or the
 * regular endpoint. Every sign response goes through handleSignResponse, which packs the outcome
 * into a result intent and finishes the screen. Fields carry state between these steps:
 * addressDetail is stored by getAdressInfo, userRemark by toSave, and signJob reads both.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ChooseDialogInfoEntity;
import com.obdatix.common.entity.SchoolEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.entity.CityClass;
import com.obdatix.customer.jobs.job.service.SignForJobTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.BroadcastUtil;
import app.util.ListUtil;
import app.util.NetworkUtil;
import app.util.StringUtil;
import app.util.TrackHelper;
import app.job.contract.AddressContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;
import tracker.ApplyTracker;
import app.main.lib.router.core.param.RouteParamParser;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class SignJobPresenter2 extends BasePresenter<AddressContract.AddressView> implements AddressContract.AddressPresenter {

    /**
     * Job being applied for, read from the bundle's detail entry. Most methods dereference it
     * without a null check, so they rely on parseBundle having succeeded.
     */
    public WorkDetailEntity workDetail;
    public int schoolId = 0; //学校Id
    /**
     * Default address stored by getAdressInfo; when it is set, the evaluation sign request
     * includes its address id.
     */
    public AddressDetailResp addressDetail;
    /**
     * Defaults to true when the bundle lacks it; updateApplyState changes the remaining count only
     * while this is true.
     */
    public boolean expendApplyNum;
    public String applyCount;
    /**
     * Route parameter qtsRemark, attached to the tracking events for attempting and completing
     * sign-up.
     */
    public String remark;
    public String applySourceType = "OTHER";
    public int applyTypeId = 0;
    /**
     * Remark typed by the user, stored by toSave before signJob puts it in the request.
     */
    public String userRemark = "";
    /**
     * Holds 1 when agreed and 0 when not; toAgree flips it, and toSave submits only while it is 1.
     */
    public int agreeState = 1; // 同意报名职位

    public static final int REQUEST_CODE_ONE = 61;
    public static final int REQUEST_CODE_TWO = 161;

    /**
     * parseBundle runs inside the constructor right after super(view), and it uses mView to toast
     * and finish when the bundle is bad.
     */
    public SignJobPresenter2(AddressContract.AddressView view, Bundle bundle) {
        super(view);
        parseBundle(bundle);
    }

    /**
     * Refreshes the remaining-count label and the offline tip from workDetail. A remaining count
     * of -1 skips the count update. Otherwise the label shows the count only when the job reports
     * that applying uses up a count, and it is hidden with 0 when it doesn't. Channel id 1 always
     * shows the offline tip. Any other channel shows it unless the company is flagged white, and a
     * missing company counts as not white.
     */
    private void updateApplyState() {
        //根据实体中的 applyResponseParam中的 剩余次数和扣除标志 改变文案
        ApplyResponseParam applyResponseParam = workDetail.getApplyResponseParam();
        // 更新报名数变化 applyResponseParam 若 applyState中的applyResponseParam有值，则更新
        if (applyResponseParam != null && workDetail.getApplyResponseParam().getRemainingApplyCount() != -1 && expendApplyNum) {
            // 报名数扣除
            if (workDetail.getApplyResponseParam().isExpendApplyNum()) {
                mView.setRemainingApplyCount(true, workDetail.getApplyResponseParam().getRemainingApplyCount());
            } else {
                mView.setRemainingApplyCount(false, 0);
            }
        }

        if (workDetail.getChannelId() == 1) {
            mView.showOfflineTip(true);
        } else {
            boolean isWhite = null != workDetail.getCompany() && workDetail.getCompany().companyWhite;
            mView.showOfflineTip(!isWhite);
        }
    }

    /**
     * 展示发布城市信息
     */
    private void showPublishTownTip() {
        // With no publish town nothing is shown. Town id 0 clears the location tip, and any other
        // id reports the publish town's name as a location error.
        if (workDetail.getPublishTown() != null) {
            if (workDetail.getPublishTown().getTownId() == 0) {
                mView.showLocationTip(null);
            } else {
                mView.showLocationError(workDetail.getPublishTown().getTownName());
            }
        }
    }

    /**
     * Turns a sign response into the screen's result and closes the screen. On success it fills a
     * bundle with the job, the response, the apply and job ids, the new second status, contact
     * details and the dialog choices, broadcasts it and returns RESULT_OK. On failure the path
     * depends on the codes. A non-null errCode, or a null code with an empty message, leaves the
     * screen open with only the progress hidden.
     */
    private void handleSignResponse(BaseResponse<ApplyResponseParam> respData, ChooseDialogInfoEntity entity) {
        mView.hideProgress();
        Context viewActivity = mView.getViewActivity();
        if (respData.getSuccess()) {
            TrackHelper.statisticNewEventAction(workDetail.getPartJobId(), 1, "106410011002", 2, remark);
            ApplyResponseParam applyResponseParam = respData.getData();
            // 报名成功，界面逻辑，回退到详情界面
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromSign", true);
            bundle.putSerializable("workdetail", workDetail);
            bundle.putSerializable("hotWorkSign", applyResponseParam);
            // An apply id of 0 is left out, so receivers must treat a missing partJobApplyId as
            // absent.
            if (applyResponseParam.getPartJobApplyId() != 0) {
                bundle.putLong("partJobApplyId", applyResponseParam.getPartJobApplyId());
            }
            /** 回传partJobid，**/
            bundle.putLong("partJobId", workDetail.getPartJobId());
            /** 回传报名后职位的状态**/
            bundle.putInt("secondStatus", applyResponseParam.getSecondStatus());
            // The reminder text is passed only when the response says the user has no resume.
            if (!applyResponseParam.isHasRemuse()) {
                bundle.putString("remindAddResume", applyResponseParam.getRemindAddResume());
            }
            // Two broadcasts go out: this one carries no data, and the later one carries the full
            // result bundle.
            BroadcastUtil.sendBroad(viewActivity, "UPDATE_SIGN_FRAGMENT_DATA", null);
            bundle.putBoolean("refreshNum", true);

            bundle.putInt("contactWay", applyResponseParam.contactWay);
            bundle.putString("contactNo", applyResponseParam.contactNo);
            bundle.putString("tips", applyResponseParam.tips);

            // entity must be non-null here. When it has no choice items, a null dialogInfo is
            // stored so receivers see no dialog.
            if (ListUtil.isEmpty(entity.getChooseItems())) {
                bundle.putSerializable("dialogInfo", null);
            } else {
                bundle.putSerializable("dialogInfo", entity);
            }
            BroadcastUtil.sendBroad(viewActivity, "UPDATE_ME_FRAGMENT_DATA", bundle);
            intent.putExtras(bundle);
            mView.setResult(Activity.RESULT_OK, intent);
            mView.finish();
        } else {
            Intent intent = new Intent();
            if (respData.getErrCode() == null) {
                Integer code = respData.getCode();
                if (code == null) {
                    if (!StringUtil.isEmpty(respData.getMsg())) {
                        mView.showToast(respData.getMsg());
                        mView.finish();
                    }
                } else {
                    // This branch caches the resume and authentication flags from the response in
                    // preferences, storing SUCCESS or FAIL as the auth status. It then returns the
                    // response as param with RESULT_OK.
                    if (code == 4015) {
                        ApplyResponseParam hotWorkSign = respData.getData();
                        SPUtil.setPerfectResume(viewActivity, hotWorkSign.isHasRemuse());
                        SPUtil.setPerfectInternResume(viewActivity, hotWorkSign.isPracticeRemuse());
                        if (hotWorkSign.isUserAuthenticate()) {
                            SPUtil.setAuthStatus(viewActivity, "SUCCESS");
                        } else {
                            SPUtil.setAuthStatus(viewActivity, "FAIL");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("param", hotWorkSign);
                        intent.putExtras(bundle);
                        mView.setResult(Activity.RESULT_OK, intent);
                        mView.finish();
                    } else if (code == 4009) {
                        ApplyResponseParam hotWorkSign = respData.getData();//账号被禁用
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("blocked", true);
                        // The black time is sent as text under message, alongside the blocked
                        // flag.
                        bundle.putString("message", hotWorkSign.getBlackTime() + "");
                        intent.putExtras(bundle);
                        mView.setResult(Activity.RESULT_OK, intent);
                        mView.finish();
                    } else if (code == 4046) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("sexualLimited", true);//用户性别限制
                        bundle.putString("message", respData.getMsg());
                        intent.putExtras(bundle);
                        mView.setResult(Activity.RESULT_OK, intent);
                        mView.finish();
                    } else {
                        mView.showToast(respData.getMsg());
                        mView.finish();
                    }
                }
            }
        }
    }

    /**
     * Fetches the default address with an empty parameter map, bound to the view's lifecycle.
     * Progress shows on subscribe and is hidden on either error or completion.
     */
    @Override
    public void getAdressInfo() {
        ApiFactory.create(JobApiService.class)
                .getDefaultAddress(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                }).subscribe(new ToastObserver<BaseResponse<AddressDetailResp>>(mView.getViewActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onNext(BaseResponse<AddressDetailResp> respData) {
                // The view receives the address first, and then it is kept for the evaluation sign
                // request in signJob.
                mView.setAdress2View(respData.getData());
                addressDetail = respData.getData();
            }
        });
    }

    @Override
    public WorkDetailEntity getDetailClass() {
        return workDetail;
    }

    @Override
    public void location(Context context) {
        // Coordinates come from saved preferences and are sent as strings, for example lng "121.4"
        // and lat "31.2".
        Map<String, String> map = new HashMap<>();
        map.put("lng", "" + SPUtil.getLongitude(context));
        map.put("lat", "" + SPUtil.getLatitude(context));
        ApiFactory.create(JobApiService.class)
                .requestCityIdByLocation(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .map(BaseResponse::getData)
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<CityClass>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup still shows the publish-town tip, after the observer's
                        // own error handling has run.
                        super.onError(e);
                        showPublishTownTip();
                    }

                    @Override
                    public void onNext(CityClass cc) {
                        if (cc != null && workDetail.getPublishTown() != null) {
                            //当前定位城市与职位发布城市是否一致
                            if (cc.getTownId() == workDetail.getPublishTown().getTownId() || workDetail.getPublishTown().getTownId() == 0) {
                                mView.showLocationTip(null);
                            } else {
                                if (!TextUtils.isEmpty(cc.getTownName())) {
                                    SpannableStringBuilder tip = new SpannableStringBuilder();
                                    tip.append("当前定位您在");
                                    SpannableString locationTip = new SpannableString("【" + cc.getTownName() + "】");
                                    locationTip.setSpan(new ForegroundColorSpan(mView.getViewActivity()
                                                    .getResources().getColor(R.color.red)),
                                            0, locationTip.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tip.append(locationTip);
                                    tip.append("，确认报名");
                                    SpannableString publicTip = new SpannableString("【" + workDetail.getPublishTown().getTownName() + "】");
                                    publicTip.setSpan(new ForegroundColorSpan(mView.getViewActivity()
                                                    .getResources().getColor(R.color.red)),
                                            0, publicTip.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tip.append(publicTip);
                                    tip.append("的兼职");
                                    mView.showLocationTip(tip);
                                }
                            }
                        } else {
                            // Without a located city or a publish town, this falls back to the
                            // publish-town tip.
                            showPublishTownTip();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void parseBundle(Bundle bundle) {
        // A missing bundle or a missing detail entry toasts and finishes the screen, leaving the
        // fields at their defaults. Later calls that read workDetail would then find it null.
        if (bundle == null) {
            mView.showToast("参数错误");
            mView.finish();
            return;
        }
        workDetail = (WorkDetailEntity) bundle.getSerializable("detail");
        if ((workDetail) == null) {
            mView.showToast("参数错误");
            mView.finish();
            return;
        }
        // Absent keys fall back to an empty count, expendApplyNum true, source OTHER and type id
        // 0.
        applyCount = bundle.getString("count", "");
        expendApplyNum = bundle.getBoolean("expendApplyNum", true);
        schoolId = DBUtil.getSchoolId(mView.getViewActivity());
        applySourceType = bundle.getString("applySourceType", "OTHER");
        applyTypeId = bundle.getInt("applyTypeId");

        remark = RouteParamParser.parse(bundle, "qtsRemark", "");
    }

    /**
     * Sends the remark as words to the filter endpoint and signs up only when a response reaches
     * onNext. The response's success flag is not checked, so any delivered response leads to
     * signJob.
     */
    public void remarkFilterAndSave(final String wordAs, ChooseDialogInfoEntity chooseInfo) {
        Map<String, String> param = new HashMap<>();
        param.put("words", wordAs);
        ApiFactory.create(JobApiService.class).getFilterStates(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> respData) {
                        signJob(chooseInfo);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the sign request from workDetail and the stored fields. modifyUserInfo is sent as
     * false, and name and sex are sent empty.
     */
    public void signJob(ChooseDialogInfoEntity chooseInfo) {
        Map<String, String> map = new HashMap<>();
        SchoolEntity schoolEntity = new SchoolEntity();
        schoolEntity.setSchoolType("COLLEGE");
        map.put("activityId", String.valueOf(workDetail.getActivityId()));
        map.put("partJobId", String.valueOf(workDetail.getPartJobId()));
        map.put("userRemark", userRemark);
        map.put("applySourceType", applySourceType);
        map.put("applyTypeId", String.valueOf(applyTypeId));
        map.put("modifyUserInfo", String.valueOf(false));
        map.put("name", "");
        map.put("sex", "");
        // schoolEntity is created here with type COLLEGE, so the request carries schoolId, the id
        // read through DBUtil in parseBundle.
        if (schoolEntity.getSchoolType().equals("HIGH_SCHOOL")) { //说明选择的是高中, 传递的是schoolTownId
            map.put("schoolTownId", String.valueOf(schoolEntity.getSchoolTownId()));
        } else {
            map.put("schoolId", String.valueOf(schoolId));
        }
        //eventId埋点
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            // eventId is added only when every link in the tracker chain exists and the event id
            // is non-empty.
            map.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        // Evaluation jobs go to signEvaluationJob with the optional addressId, and other jobs go
        // to signForJob. Both use SignForJobTransformer and pass their responses to
        // handleSignResponse.
        if (mView.getIsEvaluation()) {
            if (addressDetail != null) {
                map.put("addressId", String.valueOf(addressDetail.getAddressId()));
            }
            ApiFactory.create(JobApiService.class).signEvaluationJob(map)
                    .compose(new SignForJobTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mView.showProgress("提交报名中...");
                        }
                    }).subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.hideProgress();
                }

                @Override
                public void onComplete() {
                    mView.hideProgress();
                }

                @Override
                public void onNext(BaseResponse<ApplyResponseParam> respData) {
                    handleSignResponse(respData, chooseInfo);
                }
            });
        } else {
            // This path leaves onComplete empty. Progress is hidden by handleSignResponse when a
            // response arrives, or by onError on failure.
            ApiFactory.create(JobApiService.class).signForJob(map)
                    .compose(new SignForJobTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress("提交报名中..."))
                    .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.hideProgress();
                        }

                        @Override
                        public void onNext(BaseResponse<ApplyResponseParam> respData) {
                            handleSignResponse(respData, chooseInfo);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void destroy(Context context) {

    }

    @Override
    public void task() {
        // Validation comes first, and then updateApplyState sets the count and offline-tip
        // controls.
        mView.getApplyValidateState(applyCount, expendApplyNum);
        updateApplyState();   //控件设置更新
    }

    @Override
    public void toAgree() {
        // Flips between 1 and 0 and mirrors the new state in the view, so two calls restore the
        // original state.
        if (agreeState == 1) {
            agreeState = 0;
            mView.setAgreen(false);
        } else {
            agreeState = 1;
            mView.setAgreen(true);
        }
    }

    @Override
    public void toSave(String userRemark, ChooseDialogInfoEntity chooseInfo) {
        // Stored before any check, so signJob reads the latest remark even when it is called later
        // from the filter callback.
        this.userRemark = userRemark;
        // With no job, a job id of 0 or agreement off, the call silently does nothing.
        if (null != workDetail && workDetail.getPartJobId() != 0 && agreeState == 1) {
            if (NetworkUtil.isNetworkConnected(mView.getViewActivity())) {
                StatisticsUtil.simpleStatisticsPartJobIdAction(mView.getViewActivity(), "C0090001", workDetail.getPartJobId());
                // An empty remark skips the filter request and signs up directly.
                if (TextUtils.isEmpty(userRemark)) {
                    signJob(chooseInfo);
                } else {
                    remarkFilterAndSave(userRemark, chooseInfo);
                }
                // This tracking event fires right after the request is started, not after it
                // finishes.
                TrackHelper.statisticNewEventAction(workDetail.getPartJobId(), 1, "106410011001", 2, remark);
            } else {
                mView.showToast("网络异常，请检查网络后重试");
            }
        }
    }
}
