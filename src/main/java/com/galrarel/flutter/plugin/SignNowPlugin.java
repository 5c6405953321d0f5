package com.galrarel.flutter.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obdatix.common.entity.VideoAdCodeBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

import app.activity.tracker.ActivityTracker;
import app.core.common.config.ActivityTypes;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import app.util.LoginUtil;
import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import com.galrarel.customer.signin.entity.SignInBean;
import flutter.bridge.json.GsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import sdk.analytics.util.DigestUtil;
import signin.AdCodeConstants;
import signin.network.SignInApi;
import signin.reward.ylh.AdManager;
import signin.reward.ylh.AdManagerFactory;
import signin.reward.ylh.AdTagHelper;

/**
 * "signNow": a Flutter page signs the user in for today in the sign-in centre. Logged out, the
 * login screen opens and the reply is {code: 4004}; otherwise the daily sign bill is asked for
 * ({"adType": "1"|"2"}, default "1") and its rewarded video is played as the sign-in centre plays
 * it (ADSignTaskFragment.toWatchAd): the video's reward completes the sign. The reply comes after
 * the reward, {code: 200, data: the sign bill} once the server has recorded the sign, or
 * {code: -1, msg} when the bill, the video or its reward fails.
 */
@BridgeRegister(targetName = "signNow")
public class SignNowPlugin implements MethodCallHandler<Map<String, Object>> {

    @Override
    public void onCall(Map<String, Object> methodCall, final MethodResult result) {
        Activity activity = ActivityTracker.instance().currentActivity();
        // Without a current activity there is nothing to host the login screen or the video, so
        // the call fails at once.
        if (activity == null) {
            reply(result, -1, "no activity", null);
            return;
        }
        if (LoginUtil.isLogout(activity)) {
            // The reply comes straight away; signing is not retried after the user logs in.
            ArouterNavigator.newInstance("/login/login").navigation(activity);
            reply(result, 4004, "未登录", null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        Object adType = methodCall == null ? null : methodCall.get("adType");
        // Flutter may send numbers as doubles. String.valueOf(2.0) is "2.0", which becomes "2"
        // here.
        params.put("adType", adType == null ? "1" : String.valueOf(adType).replace(".0", ""));
        SignInApi api = ApiFactory.create(SignInApi.class);
        // An array lets the lambda store the count, which is later compared to decide whether this
        // sign took effect.
        final int[] signedBefore = new int[1]; // today's signs before this one
        // The detail is read before toSignIn, and concatMap keeps that order, so the count is
        // taken before this sign.
        api.getSignResultDetail(new HashMap<>())
                .concatMap(detail -> {
                    signedBefore[0] = detail.body() == null || detail.body().getData() == null ? 0 : detail.body().getData().getSignCompleteNumToday();
                    return api.toSignIn(params);
                })
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new ToastObserver<BaseResponse<SignInBean>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        reply(result, -1, e.getMessage(), null);
                    }

                    // Nothing is replied here; the reply comes from the video flow in watchAd.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<SignInBean> response) {
                        watchAd(activity, response.getData(), result, signedBefore[0]);
                    }
                });
    }

    /**
     * With full-screen sign videos (switch 8) or a YLH video the app reports the watched video
     * itself, and the reply follows that report's answer; otherwise the ad network's server confirms
     * the reward, and on the video's close the sign detail is read again: signed once more than
     * before, the reply is 200.
     */
    private void watchAd(final Activity activity, final SignInBean bean, final MethodResult result, final int signedBefore) {
        // As in the sign-in centre, sources other than 1 and 2 play the Kuaishou video.
        final int adSource = "1".equals(bean.getAdSource()) ? 1 : "2".equals(bean.getAdSource()) ? 2 : 3;
        final boolean fullAd = ActivityTypes.isFullAd(activity, 8);
        // When the app reports, the reply follows the report's answer. Otherwise it follows a
        // recount after the video closes.
        final boolean appReports = fullAd || adSource == 2;
        VideoAdCodeBean codes = new VideoAdCodeBean();
        codes.setYlhRewardCode(String.valueOf(AdCodeConstants.YLH_REWARD_SIGN));
        codes.setCsjFullCode(String.valueOf(AdCodeConstants.CSJ_FULL_SIGN));
        codes.setCsjRewardCode(String.valueOf(AdCodeConstants.CSJ_REWARD_SIGN));
        codes.setKsRewardCode(String.valueOf(AdCodeConstants.KS_REWARD_SIGN));
        final AdManager adManager = new AdManagerFactory(codes).getAdManager(activity, adSource, fullAd);
        final TaskIncentiveResp.VideoBean videoBean = new TaskIncentiveResp.VideoBean();
        // The bill id goes with the video as its uid, tying the reward to this sign bill.
        videoBean.setUid(bean.getBillId());
        Map<String, String> extra = new HashMap<>();
        // The business key follows the full-screen switch, so the reward is booked under the
        // matching placement.
        extra.put("businessKey", fullAd ? AdCodeConstants.PLACER_REWARD_AD_SIGN_NIO : AdCodeConstants.PLACER_REWARD_AD_SIGN);
        extra.put("channel", AppUtil.getChannel());
        videoBean.setMediaExtra(JSON.toJSONString(extra));
        // This is set when the reward fires. onAdClose reads it to tell a finished video from one
        // closed early.
        final boolean[] rewarded = new boolean[1];
        adManager.loadAd(1, videoBean, new AdManager.AdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                adManager.showAd(activity);
            }

            @Override
            public void onRewardFullVideoAdLoad(TTFullScreenVideoAd ad) {
                AdTagHelper.setupTagId(ad, videoBean);
                adManager.showAd(activity);
            }

            @Override
            public void onRewardVideoComplete(TaskIncentiveResp.VideoBean video) {
                rewarded[0] = true;
                if (appReports) {
                    SignInApi api = ApiFactory.create(SignInApi.class);
                    // The sign is the SHA-256 of the network's message constant, ":" and the
                    // transaction id. YLH uses its own message and its own report call.
                    String sign = DigestUtil.Encrypt((adSource == 2 ? AdCodeConstants.ylh_REWARD_MSG : AdCodeConstants.TT_SIGN_VIDEO_SUCCESS_MSG) + ":" + video.getTransId(), "SHA-256");
                    (adSource == 2 ? api.updateYlhRewardStatus(video.getUid() + "", video.getTransId(), sign, video.getMediaExtra())
                            : api.updateRewardStatus(video.getUid() + "", video.getTransId(), sign, video.getMediaExtra()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> signed(result, response.body() != null && response.body().isSuccess(), bean), e -> reply(result, -1, e.getMessage(), null));
                }
            }

            @Override
            public void onAdClose() {
                // Closing before the reward fails the call. When the app reports, the reply comes
                // from the report, so close does nothing more.
                if (!rewarded[0]) {
                    reply(result, -1, "未观看完整视频，无法获得奖励", null);
                } else if (!appReports) {
                    ApiFactory.create(SignInApi.class).getSignResultDetail(new HashMap<>())
                            .compose(new DefaultTransformer<>(activity))
                            .subscribe(response -> signed(result, response.getData() != null && response.getData().getSignCompleteNumToday() > signedBefore, bean),
                                    e -> reply(result, -1, e.getMessage(), null));
                }
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onRewardCancel() {
            }

            @Override
            public void onRewardLoadError() {
                // A load failure ends the call with -1 before any video plays.
                reply(result, -1, "启动签到视频失败，请重试", null);
            }
        });
    }

    private void signed(MethodResult result, boolean signed, SignInBean bean) {
        // The sign bill is sent back only on success.
        reply(result, signed ? 200 : -1, signed ? "签到成功" : "签到失败", signed ? bean : null);
    }

    /**
     * Every outcome is replied through here, as a map of code, msg and data.
     */
    private void reply(MethodResult result, int code, String msg, Object data) {
        ResponseMessage<Object> message = new ResponseMessage<>();
        message.setCode(code);
        message.setMsg(msg);
        message.setData(data);
        result.success(GsonUtils.Gson2Map(message));
    }
}
