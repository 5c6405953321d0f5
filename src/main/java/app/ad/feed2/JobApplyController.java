/*
 * Drives one job application from a job id through protocol checks, the submission, an optional
 * fee payment and the success page. getBossAccountIdId fetches the job detail and the apply switch
 * in one module request, then runs a virtual-job step and a location check. After that it hands
 * off either to apply(), which builds a JobApplyManager, or to the protocol path
 * (requestUserAgreement or checkSignInProtocol, then showJobInfoDialog), which ends in
 * protocolListener. getApplyValidateState calls confirmDelivery when the server accepts.
 * confirmDelivery either opens the pay popup, whose success leads to showPaySuccessDialog and
 * jumpToSuccess, or jumps to the success page directly. The fields workDetail, confirmPopInfoMap
 * and the loadingView dialog are shared across these asynchronous callbacks, so a loading dialog
 * shown in one method is often dismissed in another.
 */
package app.ad.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.manager.JobApplyManager;
import com.obdatix.customer.jobs.job.vm.JobApplyViewModel;
import com.obdatix.customer.jobs.job.vm.WorkDistanceRouteViewModel;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import analytics.click.EventTracker;
import app.eventbus.QEventBus;
import tracker.ApplyTracker;
import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.main.common.module.ModuleResponseUtil;
import app.trace.util.TrackingHelper;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.jobs.net.api.JobApiService;
import app.jobs.router.SignSuccessRouter;
import app.net.ApiFactory;
import app.main.mvvm.base.view.contract.IViewModel;
import app.core.pay.PayCallback;
import app.router.ArouterNavigator;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds state between asynchronous network callbacks, so one instance should serve one screen and
 * its lifecycle owner.
 */
public class JobApplyController {
    /**
     * Cast to Activity in getApplyValidateState, jumpToSuccess and showPayDialog, so those paths
     * need an Activity context.
     */
    private Context context;
    /**
     * Passed as the first value of every TraceData here, to each new JobApplyManager and to the
     * pay popup. setPositionFir changes only later uses.
     */
    private long positionId;
    private View parentView;
    /**
     * Supplies the loading dialog, the view models and the lifecycle owner for LiveData observers.
     * It can be swapped with setIViewModel.
     */
    private IViewModel loadingView;
    /**
     * Assigned in apply() before loadWorkDistance runs, because both branches of loadWorkDistance
     * write to its route LiveData.
     */
    private JobApplyViewModel applyViewModel;
    /**
     * Receives control once the protocol step is accepted or found unnecessary. The position and
     * detail are passed through unchanged.
     */
    private ProtocolValidateListener2 protocolListener;
    /**
     * Set only after the virtual-job and location checks pass. It is read by the success dialog's
     * contact button and by getWorkDetailEntity.
     */
    private WorkDetailEntity workDetail;
    private JobApiService jobApi;
    /**
     * Created on first use and reused. Each showJobInfoDialog call replaces its submit listener.
     */
    private PhoneProtocolPopupWindow protocolPopup;
    /**
     * Keyed by template id as a string and filled by getConfirmPopInfo or the setter. While it is
     * null, checkSignInProtocol goes straight to the listener.
     */
    private Map<String, ConfirmPopInfo> confirmPopInfoMap;
    private JobApplyManager applyManager;
    /**
     * Read once in the constructor. When it is non-null, a template id found in this string by a
     * substring check skips the protocol dialog.
     */
    private String confirmSignPopConfig;
    /**
     * Comes from the 1178 module response and is replaced by a default entity when that response
     * is missing.
     */
    private ApplySwitchEntity applySwitch;
    /**
     * Created and observed once, on the first loadWorkDistance call.
     */
    private WorkDistanceRouteViewModel distanceViewModel;
    /**
     * Holds the entry from the most recent map lookup and is overwritten by each check.
     */
    private ConfirmPopInfo confirmPopInfo;

    private PayPopupWindow payPopup;
    /**
     * applyResponse and payPartJobId are saved by showPayDialog so that, after a successful
     * payment, the success dialog can still open the success page.
     */
    private ApplyResponseEntity applyResponse;
    private long payPartJobId;
    private SignSuccessListener signSuccessListener;

    /**
     * Implemented by the host to continue the application once the protocol step is done.
     */
    public interface ProtocolValidateListener2 {
        void onSignInProtocol(int position, WorkDetailEntity detailEntity);
    }

    /**
     * Fired in confirmDelivery's onNext before any payment decision, so it signals a successful
     * submission even when payment is still pending.
     */
    public interface SignSuccessListener {
        void onSignSuccess();
    }

    /**
     * Reads the confirm-pop configuration only here, so later changes to it are not seen by this
     * instance.
     */
    public JobApplyController(Context context, View parentView, IViewModel loadingView, long trackPositionFir) {
        this.context = context;
        this.parentView = parentView;
        this.loadingView = loadingView;
        this.positionId = trackPositionFir;
        jobApi = ApiFactory.create(JobApiService.class);

        confirmSignPopConfig = ActivityTypes.getConfirmSignPop(context);
    }

    public void setIViewModel(IViewModel loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 检测协议
     */
    private void checkSignInProtocol(WorkDetailEntity detailEntity, int position) {
        // Falls through to the listener without any popup when the job has no template, the
        // template id text is empty, or the confirm map has not loaded yet.
        if (detailEntity.getTemplate() == null || TextUtils.isEmpty(String.valueOf(detailEntity.getTemplate().getTemplateId())) || confirmPopInfoMap == null) {
            if (protocolListener != null) {
                protocolListener.onSignInProtocol(position, detailEntity);
            }
        } else {
            String id = String.valueOf(detailEntity.getTemplate().getTemplateId());
            // This lookup may return null when the map has no entry for this template.
            confirmPopInfo = confirmPopInfoMap.get(id);
            boolean needProtocol = needProtocolDialog(detailEntity, id);
            // A popup is shown only when needProtocolDialog says so and the map holds an entry for
            // the id. For example, with config "5,9" and id "9", needProtocol is false and the
            // listener runs at once.
            if (!needProtocol || confirmPopInfo == null) {
                if (protocolListener != null) {
                    protocolListener.onSignInProtocol(position, detailEntity);
                }
            } else {
                // No protocol entity is passed, so the popup shows only the confirm info, and
                // accepting it saves nothing on the server, unlike the path in
                // requestUserAgreement.
                showJobInfoDialog(v -> {
                    protocolPopup.dismiss();
                    if (protocolListener != null) {
                        protocolListener.onSignInProtocol(position, detailEntity);
                    }
                }, null, confirmPopInfo, String.valueOf(detailEntity.getPartJobId()));
            }
        }
    }

    /**
     * 报名成功服务费支付结果弹窗
     */
    private AlertDialog successDialog;
    /**
     * Inflates and builds the dialog once, then reuses it on later calls. The click handlers read
     * successDialog, which is assigned before any click can happen because the dialog is shown
     * first.
     */
    private void showPaySuccessDialog() {
        if (successDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = view.findViewById(R.id.ifClose);
            StyleTextView tvContact = view.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackingHelper.traceClickEvent(new TraceData(positionId, 1106L, 1L));
                    successDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    successDialog.dismiss();
                    // Uses the response and job id that showPayDialog stored, since this runs
                    // after payment and no longer has the original response at hand.
                    jumpToSuccess(workDetail, applyResponse, payPartJobId); // 跳转至报名成功页面
                    TrackingHelper.traceClickEvent(new TraceData(positionId, 1103L, 1L));
                }
            });
            // It cannot be cancelled, so only the close icon or the contact button dismisses it.
            successDialog = new MyDailogBuilder(context)
                    .setCustomView(view)
                    .setWidth(0.83F)
                    .setCancelable(false).create()
                    .show();
        } else {
            successDialog.show();
        }
        // The exposure is traced on every show, including reshows of the cached dialog.
        TrackingHelper.traceExposureEvent(new TraceData(positionId, 1104L, 1L));
    }

    /**
     * 获取用户协议信息
     */
    private void requestUserAgreement(WorkDetailEntity detailEntity, int position) {
        // This call needs a non-null company; getBossAccountIdId checks for that before calling
        // here. The loading dialog shown by that method is dismissed in onComplete or onError, or by
        // the protocol popup.
        jobApi.getUserAgreementInfo("2", detailEntity.getCompany().getOrganizationId())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(context) {
                    // Runs the base error handling first, then clears the loading dialog that
                    // getBossAccountIdId opened.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadingView != null) {
                            loadingView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (loadingView != null) {
                            loadingView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<SignInProtocolEntity> response) {
                        // With no data, nothing is shown and the flow stops here. The loading
                        // dialog is still cleared in onComplete.
                        if (response.getData() != null) {
                            //从获取的数据中获取协议的id
                            SignInProtocolEntity protocolEntity = response.getData();
                            // Only a result of 2 shows the agreement popup. Any other result falls
                            // back to checkSignInProtocol, which may still show a confirm-only
                            // popup or go straight to the listener.
                            if (protocolEntity != null && protocolEntity.getResult() == 2) {
                                // Refreshes confirmPopInfo for this job's template so that the
                                // popup can show the job's confirm info together with the
                                // agreement.
                                if (detailEntity.getTemplate() != null && !TextUtils.isEmpty(String.valueOf(detailEntity.getTemplate().getTemplateId()))) {
                                    if (confirmPopInfoMap != null) {
                                        confirmPopInfo = confirmPopInfoMap.get(String.valueOf(detailEntity.getTemplate().getTemplateId()));
                                    }
                                }
                                //拿到信息后，弹窗展示协议内容
                                showJobInfoDialog(v -> {
                                    protocolPopup.dismiss();
                                    saveUserProtocol(protocolEntity.getId());
                                    if (protocolListener != null) {
                                        protocolListener.onSignInProtocol(position, detailEntity);
                                    }
                                }, protocolEntity, confirmPopInfo, String.valueOf(detailEntity.getPartJobId()));
                            } else {
                                checkSignInProtocol(detailEntity, position);
                            }

                        }
                    }
                });
    }

    /**
     * When the config string exists, it alone decides: an id contained in it means no dialog. For
     * example, config "4,8" with id "8" returns false. Without config, the dialog is needed unless
     * the job is an education or app-play job.
     */
    private boolean needProtocolDialog(WorkDetailEntity detailEntity, String id) {
        if (confirmSignPopConfig != null) {
            return !confirmSignPopConfig.contains(id);
        } else {
            return !detailEntity.isEducation() && !detailEntity.isAppPlay();
        }
    }

    /**
     * 加载计算距离数据
     */
    private void loadWorkDistance(WorkDetailEntity detailEntity) {
        // The observer is registered only once. Later calls reuse the same view model and only
        // trigger a new route request.
        if (distanceViewModel == null) {
            distanceViewModel = loadingView.getCommonViewModel(WorkDistanceRouteViewModel.class);
            distanceViewModel.getRouteLiveData().observe(loadingView.getCommonViewLifecycleOwner(), routeLineInfoEntity -> {
                // Copies the computed distance into the detail only when the detail already has a
                // distance object whose text is empty, so a distance from the server is never
                // overwritten.
                if (distanceViewModel.getDistanceStr() != null) {
                    if (detailEntity.getDistance() != null) {
                        if (TextUtils.isEmpty(detailEntity.getDistance().getDistance())) {
                            detailEntity.getDistance().setDistance(distanceViewModel.getDistanceStr());
                        }
                    }
                }
                // Publishes the route's default distance format to the apply view model for its
                // observers.
                applyViewModel.getRouterInfoLD().setValue(routeLineInfoEntity.getDefaultDistanceFormat());
            });
        }

        // A route is requested only when the distance type is not 3, location is enabled, and both
        // coordinates are non-zero. For example, a latitude of 0 leads to the else branch.
        if ((detailEntity.getDistance() == null || detailEntity.getDistance().getType() != 3) && AppUtil.isLocationAble(context) && detailEntity.getLatitude() != 0 && detailEntity.getLongitude() != 0) {
            distanceViewModel.initWorkDistanceRote(detailEntity.getLatitude(), detailEntity.getLongitude());
        } else {
            // An empty string is published so that observers still receive a value when no route
            // is computed.
            applyViewModel.getRouterInfoLD().setValue("");
        }
    }

    /**
     * 新报名流程
     */
    public void apply(WorkDetailEntity workDetailEntity, ApplySwitchEntity switchEntity) {
        // The view model is fetched from loadingView on every call, loaded with the new detail and
        // switch, and cleared of observers on this lifecycle owner before a new manager attaches.
        applyViewModel = loadingView.getCommonViewModel(JobApplyViewModel.class);
        applyViewModel.setWorkDetail(workDetailEntity);
        applyViewModel.setApplySwitch(switchEntity);
        applyViewModel.removeObservers(loadingView.getCommonViewLifecycleOwner());

        // Must follow the applyViewModel assignment above, because loadWorkDistance writes to its
        // LiveData.
        loadWorkDistance(workDetailEntity);

        // A new manager is built for each apply, and onPageResume forwards only to the latest one.
        applyManager = new JobApplyManager(context, applyViewModel, loadingView.getCommonViewLifecycleOwner(), positionId);
        applyManager.apply();
    }

    public void onPageResume() {
        if (applyManager != null) {
            applyManager.onPageResume();
        }
    }

    /**
     * 提交报名
     */
    public void confirmDelivery(WorkDetailEntity workDetail) {
        // The job id is sent both as partJobId and as the one-element partJobIds list.
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", workDetail.getPartJobId() + "");
        map.put("virtualPartJobId", String.valueOf(workDetail.client_p_virtualJobId));
        // eventId is added only when every link of the tracker chain is present and the id is
        // non-empty.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        map.put("partJobIds", workDetail.getPartJobId() + "");
        ApiFactory.create(JobApiService.class).jobApply(map)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(context) {
                    @Override
                    public void onComplete() {
                        // Clears the loading dialog that getApplyValidateState opened and left
                        // showing on its success path.
                        loadingView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business and blacklist errors show their server message as a toast. Any
                        // other error is only traced with its exception message.
                        String message;
                        if (e instanceof BusinessException) {
                            message = ((BusinessException) e).getMsg();
                            ToastUtil.showShortStr(message);
                        } else if (e instanceof BlackListException) {
                            message = ((BlackListException) e).getMsg();
                            ToastUtil.showShortStr(message);
                        } else {
                            message = e.getMessage();
                        }

                        TrackUtil.signInFailedTrace(workDetail.getPartJobId(), message);
                        loadingView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> applyResponse) {

                        // The listener, event bus post and success trace all run before the
                        // payment check, so they fire whether or not payment follows.
                        if (signSuccessListener != null) {
                            signSuccessListener.onSignSuccess();
                        }
                        QEventBus.getInstance().post(new SignSuccessEvent(workDetail.getPartJobId()));
                        //报名成功埋点
                        TrackUtil.uploadSignSuccessEvent(workDetail);

                        ApplyResponseEntity responseEntity = applyResponse.getData();
                        // The server message is copied into the entity as tips for the success
                        // page. An empty data payload gets no tips and skips the payment.
                        if (responseEntity != null) {
                            responseEntity.setTips(applyResponse.getMsg());
                        }
                        // 需要判断是否需要支付
                        DetailFeeEntity feeEntity = workDetail.jobFeeVO;
                        int rushStatus = feeEntity == null ? 0 : (feeEntity.getRushStatus() == null ? 0 : feeEntity.getRushStatus());
                        // For example, rushStatus 1, feeApply true and the switch set to "1" open
                        // the pay popup. A rushStatus of 0 goes straight to the success page.
                        boolean showPay = rushStatus == 1 && responseEntity != null && responseEntity.feeApply && AppConfig.FEE_PAY_SWITCH.equals("1");
                        if (showPay) {
                            String partJobId = "";
                            // The first list entry's apply id is passed to the pay popup. It is
                            // the empty string when the list is empty or its first entry is null.
                            if (ListUtil.isNotEmpty(responseEntity.getPartJobList())) {
                                ApplyResponseEntity.PartJobList main = responseEntity.getPartJobList().get(0);
                                if (main != null) {
                                    partJobId = String.valueOf(main.getPartJobApplyId());
                                }
                            }
                            showPayDialog(workDetail, partJobId, responseEntity);
                        } else {
                            // jumpToSuccess matches list entries against this detail's partJobId.
                            jumpToSuccess(workDetail, responseEntity, workDetail.getPartJobId());
                        }
                    }
                });
    }

    /**
     * 校验报名条件
     */
    public void getApplyValidateState(int type, WorkDetailEntity workDetail) {
        // type is passed as the request code when opening the register-edit page for a result.
        String partJobIds = workDetail.getPartJobId() + "";
        Map<String, String> lvalue = new HashMap<>();
        lvalue.put("partJobId", workDetail.getPartJobId() + "");
        lvalue.put("partJobIds", partJobIds);
        ApiFactory.create(JobApiService.class)
                .applyJobAppValidate(lvalue)
                .compose(new DefaultTransformer<retrofit2.Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(context) {

                    // Overrides the transformer's error test so that only a null code counts as an
                    // error, letting failure codes such as 4064 reach onNext.
                    @Override
                    public boolean isErrorResponse(Integer code, String finalMsg, Boolean isRealRsqStatusFail) {
                        return code == null;
                    }
                })
                .doOnSubscribe(disposable -> {
                    // The dialog is shown on subscribe. On success it stays up into
                    // confirmDelivery, which dismisses it.
                    loadingView.showLoadingDialog();
                }).subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(context) {

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                loadingView.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<ApplyResponseParam> response) {
                if (response != null) {
                    if (response.getSuccess()) {
                        confirmDelivery(workDetail);
                    } else {
                        // Code 4064 shows a toast and opens the register-edit route with the
                        // detail, the validation data and a flag to go on to the success page. The
                        // result comes back to the context Activity under the request code type.
                        if (response.getCode() == 4064) {
                            ToastUtil.showShortStr("请先完善基本信息");
                            ApplyResponseParam bodyData = response.getData();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("detail", workDetail);
                            bundle.putSerializable("info", bodyData);
                            bundle.putBoolean("isJumpToSuccessPage", true);
                            ArouterNavigator.newInstance("/jobs/register_edit")
                                    .withBundle(bundle)
                                    .navigation((Activity) context, type);
                        } else {
                            // Any other failure code only shows the server message.
                            ToastUtil.showShortStr(response.getMsg());
                        }
                        loadingView.dismissLoadingDialog();
                    }
                } else {
                    loadingView.dismissLoadingDialog();
                }
            }

            // Left empty because each onNext branch already dismisses the dialog or hands it on to
            // confirmDelivery.
            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 获取岗位详情和报名开关信息
     */
    public void getBossAccountIdId(String partID, int position) {
        // Two modules are batched into one request: 1063 for the job detail and 1178 for the apply
        // switch.
        GeneralModule generalModule = new GeneralModule();
        /* 请求接口命令字 */
        HashMap<String, String> jobParams = new HashMap<>();
        jobParams.put("partJobId", partID);
        jobParams.put("clickList", "common");
        // The tracker's start event id is sent under the key positionId, and only when the whole
        // chain is present and non-empty.
        if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null && ApplyTracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            jobParams.put("positionId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        generalModule.addModule(1063, jobParams);
        HashMap<String, String> appConfigParams = new HashMap<>();
        appConfigParams.put("partJobId", "" + partID);
        generalModule.addModule(1178, appConfigParams);
        if (loadingView != null) {
            loadingView.showLoadingDialog();
        }
        jobApi.getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadingView != null) {
                            loadingView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> response) {
                        // Both responses are cast from the sparse array by module id. A missing
                        // detail stops the flow and only clears the loading dialog.
                        WorkDetailEntity detailEntity = ModuleResponseUtil.getRespCast(response.get(1063));
                        applySwitch = ModuleResponseUtil.getRespCast(response.get(1178));
                        if (detailEntity != null) {
                            // A default switch is supplied so that newApply() can be called safely
                            // further down.
                            if (applySwitch == null) {
                                applySwitch = new ApplySwitchEntity();
                            }

                            // Each step takes a continue callback and a stop callback, and every
                            // stop callback clears the loading dialog. The Java lambdas return
                            // null to satisfy Kotlin's Unit-returning function type.
                            VirtualJobHandler.INSTANCE.handleVirtualWork(context, detailEntity, () -> {

                                ApplyLocationCheckKt.checkLocation(context, detailEntity, () -> {
                                    // workDetail is recorded only after both checks pass.
                                    workDetail = detailEntity;
                                    if (applySwitch.newApply()) {
                                        apply(detailEntity, applySwitch);
                                    } else {
                                        // 检测协议
                                        if (detailEntity.getCompany() != null) {
                                            requestUserAgreement(detailEntity, position);
                                        } else {
                                            checkSignInProtocol(detailEntity, position);
                                        }
                                    }
                                    return null;
                                }, () -> {
                                    loadingView.dismissLoadingDialog();
                                    return null;
                                });

                                return null;
                            }, () -> {
                                loadingView.dismissLoadingDialog();
                                return null;
                            });
                        } else {
                            if (loadingView != null) {
                                loadingView.dismissLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取确认信息
     */
    public void getConfirmPopInfo() {
        // Requests the confirm-pop module with id 4. A missing or empty map leaves any earlier map
        // in place.
        GeneralModule generalModule = new GeneralModule();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "4");
        generalModule.addModule(1130, params);
        ApiFactory.create(JobApiService.class)
                .getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(context) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> response) {
                        Map<String, ConfirmPopInfo> entityMap = ModuleResponseUtil.getRespCast(response.get(1130));
                        if (entityMap != null && entityMap.size() > 0) {
                            setConfirmPopInfoMap(entityMap);
                        }
                    }
                });
    }


    public void destroy() {

    }

    public void setProtocolValidateListener(ProtocolValidateListener2 listener) {
        this.protocolListener = listener;
    }

    /**
     * Both the success and failure results are ignored, so the application goes on whether or not
     * saving succeeds.
     */
    public void saveUserProtocol(String protocolId) {
        jobApi.saveUserProtocol(protocolId)
                .compose(new DefaultTransformer<>(context))
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    public void setSignSuccessListener(SignSuccessListener listener) {
        this.signSuccessListener = listener;
    }

    public WorkDetailEntity getWorkDetailEntity() {
        return workDetail;
    }

    public void setConfirmPopInfoMap(Map<String, ConfirmPopInfo> confirmPopInfoMap) {
        this.confirmPopInfoMap = confirmPopInfoMap;
    }

    public void setPositionFir(long positionId) {
        this.positionId = positionId;
    }

    /**
     * Returns without navigating when the response or its job list is null or empty. Entries are
     * compared with partJobId as strings, and the loop stops at the first null entry or the first
     * match. For example, partJobId 100 with entries 99 and 100 sends the ids of the second entry.
     * With no match, nothing opens.
     */
    public void jumpToSuccess(WorkDetailEntity workDetailEntity, ApplyResponseEntity responseEntity, long partJobId) {
        if (responseEntity == null || responseEntity.getPartJobList() == null || responseEntity.getPartJobList().size() <= 0)
            return;

        for (ApplyResponseEntity.PartJobList partJob : responseEntity.getPartJobList()) {
            if (partJob == null) {
                break;
            }
            if (("" + partJobId).equals(String.valueOf(partJob.getPartJobId()))) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", responseEntity);
                bundle.putLong("mainPartJobId", partJob.getPartJobId());
                bundle.putLong("mainPartJobApplyId", partJob.getPartJobApplyId());
                bundle.putInt("jobLineType", workDetailEntity.getJobLineType());
                bundle.putInt("classId", workDetailEntity.getClassId());
                // A missing company gives an empty logo and an empty name.
                bundle.putString("companyLogo", workDetailEntity.getCompany() == null ? "" : workDetailEntity.getCompany().getLogo());
                bundle.putString("companyName", workDetailEntity.getCompany() == null ? "" : workDetailEntity.getCompany().getName());
                intent.putExtras(bundle);
                SignSuccessRouter.INSTANCE.jumpToSignSuccessActivity((Activity) context, intent);
                break;
            }
        }
    }

    /**
     * 协议小弹窗
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.OnSubmitClickListener onSubmitClick, SignInProtocolEntity entity, ConfirmPopInfo confirmPopInfo, String partJobId) {
        // Null entity or confirm arguments leave whatever the reused popup was given before, while
        // the submit listener and job id are always replaced.
        if (protocolPopup == null) {
            protocolPopup = new PhoneProtocolPopupWindow(context);
        }
        protocolPopup.setOnSubmitClick(onSubmitClick);
        if (entity != null) {
            protocolPopup.setProtocolEntity(entity);
        }
        if (confirmPopInfo != null) {
            protocolPopup.setConfirmPopInfo(confirmPopInfo);
        }
        protocolPopup.setPartJobId(partJobId);
        protocolPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // The loading dialog is cleared here because the popup now stands in for it.
        loadingView.dismissLoadingDialog();
    }

    /**
     * The popup is created even when the method then returns because the job has no fee info.
     */
    public void showPayDialog(WorkDetailEntity workDetail, String jobApplyId, ApplyResponseEntity responseEntity) {
        if (payPopup == null) {
            payPopup = new PayPopupWindow(context, ((Activity) context).getWindow());
        }
        if (workDetail.jobFeeVO == null) {
            return;
        }
        // Stored for the success dialog's contact button, which opens the success page after
        // payment.
        applyResponse = responseEntity;
        payPartJobId = workDetail.getPartJobId();
        DetailFeeEntity detailFeeEntity = workDetail.jobFeeVO;
        // A null rush price is sent as the empty string.
        payPopup.setData(detailFeeEntity.getFeeRushPrice() == null ? "" : detailFeeEntity.getFeeRushPrice(), jobApplyId, payCallback, positionId);
        payPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData traceData;
            // The third TraceData value is 1 when the popup's state equals its Alipay state, and 2
            // otherwise. The same rule applies in onPayFailure.
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(positionId, 1101L, 1L);
            } else {
                traceData = new TraceData(positionId, 1101L, 2L);
            }
            TrackingHelper.traceExposureEvent(traceData);
        }

        @Override
        public void onPayFailure(String msgPay, String code) {
            ToastUtil.showShortStr("支付失败");
            TraceData traceData;
            if (payPopup.getState() == payPopup.getALIPAY()) {
                traceData = new TraceData(positionId, 1102L, 1L);
            } else {
                traceData = new TraceData(positionId, 1102L, 2L);
            }
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            // The failure code is attached to the trace as a JSON remark.
            traceData.remark = JSON.toJSONString(map);
            TrackingHelper.traceExposureEvent(traceData);
        }

        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPaySuccess() {
            // The pay popup closes before the success dialog appears. Navigation waits for the
            // dialog's contact button.
            if (payPopup != null) {
                payPopup.dismiss();
            }
            showPaySuccessDialog();
        }
    };
}
