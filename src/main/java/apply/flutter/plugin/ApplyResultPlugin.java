/*
 * Answers calls from the Flutter result page on bridge target applyResultPage. onCall finds the
 * current activity, switches on the method name, and replies through methodResult with a
 * ResponseMessage of code 200, converted to a map. Most branches open a screen or a chat and reply
 * at once. reSignDialog can instead defer its reply: requestApplySuccess fetches a recommended
 * job, and showRecommendDialog answers only when the user cancels the dialog, closes it or opens
 * the job. Every reply to reSignDialog carries exitPage true. The activity field is reset on each
 * call and is read later by the helpers, including inside network and click callbacks.
 */
package apply.flutter.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.entity.ApplyResultEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.ui.UploadPhotoActivity;
import com.obdatix.customer.me.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseActivity;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import app.activity.tracker.ActivityTracker;
import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MapMethodCallHandler;
import flutter.bridge.json.GsonUtils;
import app.core.common.config.ActivityTypes;
import app.pay.presenter.ImChatStarter;
import app.util.DensityUtil;
import app.util.ServiceChatUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.net.ApiFactory;
import app.jobs.net.api.JobApiService;
import app.ad.feed2.WorkDetailHelper;
import app.router.ArouterNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 报名结果页与 Flutter 的交互
 */
@BridgeRegister(targetName = "applyResultPage")
public class ApplyResultPlugin extends MapMethodCallHandler {
    /**
     * Set at the start of each onCall from ActivityTracker and read by the helpers and their
     * callbacks, so a newer call can replace it before an older callback runs.
     */
    public Activity activity;

    @Override
    public void onCall(String method, Object args, MethodResult methodResult) {
        // With no current activity, nothing is started and nothing is replied.
        activity = ActivityTracker.instance().currentActivity();
        if (activity == null) return;
        // One response per call; branches that reply either fill its data map or send it with no
        // data.
        ResponseMessage<Map<String, Object>> responseMessage = new ResponseMessage<>();
        responseMessage.setCode(200);
        switch (method) {
            // Starts the photo upload screen and replies right away, without waiting for that
            // screen to finish.
            case "goUploadImg":
                Intent intent1 = new Intent(activity, UploadPhotoActivity.class);
                activity.startActivity(intent1);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;

            case "goApplyResult":
                // args is read through toString, so Flutter must send a JSON string here; a null
                // args throws before any reply is sent.
                ApplyResultEntity applyResultEntity = GsonUtils.GsonToBean(args.toString(), ApplyResultEntity.class);
                // Only the listed fields are copied into a fresh entity, and applyResult is forced
                // to true, so the page opened below always shows the success state.
                ApplyResultEntity entity = new ApplyResultEntity();
                entity.setPageType(applyResultEntity.getPageType());
                entity.setApplyResult(true);
                entity.setNeedCompleteInfo(applyResultEntity.getNeedCompleteInfo());
                entity.setContactWay(applyResultEntity.getContactWay());
                entity.setContactNo(applyResultEntity.getContactNo());
                entity.setNeedCompleteHelper(applyResultEntity.getNeedCompleteHelper());
                entity.setWechatLink(applyResultEntity.getWechatLink());
                entity.setWechatQrCode(applyResultEntity.getWechatQrCode());
                entity.setMainPartJobId(applyResultEntity.getMainPartJobId());
                entity.setMainPartJobApplyId(applyResultEntity.getMainPartJobApplyId());

                Bundle bundle = new Bundle();
                bundle.putString("paramJson", GsonUtils.GsonString(entity));
                bundle.putString("flutterUrl", "partJob/apply_result");
                // Opens the generic Flutter container, which loads the route partJob/apply_result
                // with the entity as paramJson.
                ArouterNavigator.newInstance("/main/flutter").withBundle(bundle).navigation(activity);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;

            case "goHome":
                ArouterNavigator.newInstance("/main/mainfragment").navigation(activity);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;
            case "contactService":
                // Hands the current activity to ServiceChatUtil to open the customer-service chat.
                ServiceChatUtil.getInstance().toMeiqia(activity);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;
            case "imOnline":
                ApplyResultEntity entityIm = GsonUtils.GsonToBean(args.toString(), ApplyResultEntity.class);
                // Both ids arrive as strings. requireNonNull throws if either is missing and
                // parseLong throws on non-numeric text, so the reply below is sent only when both
                // parse. An id of "0" gets through here and is turned away inside openOnlineChat
                // with a toast.
                openOnlineChat(Long.parseLong(Objects.requireNonNull(entityIm.getMainPartJobId())), Long.parseLong(Objects.requireNonNull(entityIm.getMainPartJobApplyId())));
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;
            case "copyContactNo":
                ApplyResultEntity result = GsonUtils.GsonToBean(args.toString(), ApplyResultEntity.class);
                // Parses the ids as imOnline does; the contact way, number, QR code and link are
                // passed on as received, with false as the last argument.
                WorkDetailHelper.INSTANCE.contactInteractive(activity, Long.parseLong(Objects.requireNonNull(result.getMainPartJobId())), Long.parseLong(Objects.requireNonNull(result.getMainPartJobApplyId())),
                        result.getContactWay(), result.getContactNo(), result.getWechatQrCode(), result.getWechatLink(), false);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;
            case "reSignDialog":
                Map<String, Object> mapDialog = new HashMap<>();
                //判断是否能够展示签到或者报名成功弹窗
                //并判断当天是否已经展示过弹窗了
                if (ActivityTypes.isShowSignSuccessExitDialog(activity) && !SPUtil.getTodayHasShowSignSuccessRecommendDialog(activity)) {
                    // In this branch args is the part-job id itself, not a JSON object.
                    String partJobId = args.toString();
                    requestApplySuccess(partJobId, methodResult, responseMessage, mapDialog);
                    // Returning skips the immediate reply below; the reply comes later from
                    // requestApplySuccess or from the dialog.
                    return;
                }
                // When either check fails, Flutter is told at once to leave the page.
                mapDialog.put("exitPage", true);
                responseMessage.setData(mapDialog);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                break;
            case "signSuccess":
                //报名成功
                SPUtil.signSuccess(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Every path that ends here must call methodResult.success exactly once, including a
     * response with success false.
     */
    private void requestApplySuccess(final String partJobId, final MethodResult methodResult, final ResponseMessage<Map<String, Object>> responseMessage, final Map<String, Object> mapDialog) {
        Map map = new HashMap<>();
        // Both values are sent as strings; lableNewFlag is always "true".
        map.put("partJobId", "" + partJobId);
        map.put("lableNewFlag", String.valueOf(true));
        ApiFactory
                .create(JobApiService.class)
                .applySuccess(map)
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new ToastObserver<BaseResponse<ApplySuccessResponse>>(activity) {
                    // super.onError runs first, then the page is told to exit, so the pending
                    // Flutter call is still answered when the request fails.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mapDialog.put("exitPage", true);
                        responseMessage.setData(mapDialog);
                        methodResult.success(GsonUtils.Gson2Map(responseMessage));
                    }

                    // Empty because every reply is sent from onNext or onError.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<ApplySuccessResponse> response) {
                        // An unsuccessful response, or an activity that has been cleared, ends the
                        // call with exitPage true.
                        if (!response.getSuccess() || activity == null) {
                            mapDialog.put("exitPage", true);
                            responseMessage.setData(mapDialog);
                            methodResult.success(GsonUtils.Gson2Map(responseMessage));
                            return;
                        }
                        if (response.getSuccess()) {
                            if (activity == null) {
                                return;
                            }
                            final ApplySuccessResponse applySuccessRes = response.getData();
                            // A recommendation is shown only when data is present and its id is
                            // non-zero; id 0 counts as no recommended job, and the page exits.
                            if (applySuccessRes != null && applySuccessRes.getId() != 0) {
                                // From here on, the dialog owns the pending reply.
                                showRecommendDialog(applySuccessRes, methodResult, responseMessage, mapDialog);
                            } else {
                                mapDialog.put("exitPage", true);
                                responseMessage.setData(mapDialog);
                                methodResult.success(GsonUtils.Gson2Map(responseMessage));
                            }

                        }
                    }
                });
    }

    private void showRecommendDialog(final ApplySuccessResponse applySuccessRes, final MethodResult methodResult, final ResponseMessage<Map<String, Object>> responseMessage, final Map<String, Object> mapDialog) {
        // The day's flag is recorded as soon as a recommendation arrives, so later reSignDialog
        // calls that day exit without a request.
        SPUtil.setTodayHasShowSignSuccessRecommendDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.job_dialog_recommend_work_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Cancelling the dialog, for example with the back key, answers the call. The two buttons
        // use dismiss(), which does not fire this listener, so each way out replies once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                mapDialog.put("exitPage", true);
                responseMessage.setData(mapDialog);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
            }
        });

        // Closing with the X answers the pending call too, so the page leaves.
        view.findViewById(com.obdatix.point.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //打点
                TrackHelper.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1007L), 2L, new JumpEntity());
                mapDialog.put("exitPage", true);
                responseMessage.setData(mapDialog);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));
            }
        });

        view.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recommended job's detail page, passing its id as a long extra.
                ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", applySuccessRes.getId()).navigation(activity);
                dialog.dismiss();
                //打点
                TrackHelper.statisticNewEventActionC(new TrackPositionIdEntity(1083L, 1007L), 1L, new JumpEntity());

                // The pending call is answered after the navigation has started.
                mapDialog.put("exitPage", true);
                responseMessage.setData(mapDialog);
                methodResult.success(GsonUtils.Gson2Map(responseMessage));

            }
        });


        TextView tvTitle = view.findViewById(com.obdatix.point.R.id.tv_title);
        TextView tvWorkInfo = view.findViewById(R.id.tv_work_info);
        String title = applySuccessRes.getSubTitle();
        if (!TextUtils.isEmpty(title)) {
            // Example: for the subtitle "80% match", index is 2, so "80%" gets the highlight
            // colour and " match" stays plain. A subtitle that starts with % has index 0 and is
            // set uncoloured.
            int index = title.indexOf("%");
            if (index > 0) {
                //按照%分割成两段，方便设置颜色
                CharSequence content = new SpanUtils()
                        .append(title.substring(0, index+1))
                        .setForegroundColor(Color.parseColor("#FFFF8000"))
                        .append(title.substring(index+1))
                        .create();
                tvTitle.setText(content);
            } else {
                tvTitle.setText(title);
            }
        }


        // A null title or salary becomes empty text. The line reads title, two spaces, salary, and
        // the colour call comes right after the salary segment, as it does after the first
        // subtitle segment above.
        String partJobTitle = applySuccessRes.getTitle();
        if (partJobTitle == null) {
            partJobTitle = "";
        }
        String salary = applySuccessRes.getSalary();
        if (salary == null) {
            salary = "";
        }
        CharSequence result = new SpanUtils()
                .append(partJobTitle)
                .append("  ")
                .append(salary)
                .setForegroundColor(Color.parseColor("#FFFF8000"))
                .create();
        tvWorkInfo.setText(result);
        ArrayList<LabelStyle> tagList = applySuccessRes.getLabels();
        // The tag row is made visible only when labels exist; otherwise it keeps the visibility
        // set in the layout.
        if (tagList != null && tagList.size() > 0) {
            TagSingleLayout tslTags = view.findViewById(R.id.tslTags);
            tslTags.setVisibility(View.VISIBLE);
            tslTags.setTagDatas(tagList);
        }
        // The window is adjusted after show(). The background is made transparent, and the width
        // is the screen width less 64dp: a 1080px screen at density 3 gives 1080 − 192 = 888px.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = DensityUtil.getScreenWidth(activity);
            params.width = screenWidth - DensityUtil.dp2px(activity, 64);
            window.setAttributes(params);
        }
        //dialog 打点
        TrackHelper.statisticNewEventActionP(new TrackPositionIdEntity(1083L, 1007L), 1L, new JumpEntity());
    }

    /**
     * Rejects a zero id with a toast. If either stored chat credential from DBUtil is empty, it
     * sends the user to login. Only when both checks pass does it start a one-to-one session for
     * the job and application.
     */
    private void openOnlineChat(long partJobId, long partJobApplyId) {
        if (partJobId == 0 || partJobApplyId == 0) {
            ToastUtil.showCustomizeToast(activity, "此商家暂时无法进行在线聊天");
            return;
        }
        if (StringUtil.isEmpty(DBUtil.getHXPassword(activity)) || StringUtil.isEmpty(DBUtil.getTIMUserId(activity))) {
            ToastUtil.showCustomizeToast(activity, "请重新登录后,再联系商家");
            ArouterNavigator.newInstance("/login/login").navigation(activity);
            return;
        }
        // A screen that is not a BaseActivity (a Flutter page) is passed as none: the starter then
        // says the chat can't be opened.
        new ImChatStarter(activity instanceof BaseActivity ? (BaseActivity) activity : null).finishActivity(true).startP2PSession(partJobId, partJobApplyId);

    }
}
