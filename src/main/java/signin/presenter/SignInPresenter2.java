/*
 * Presenter for a sign-in screen: each method builds a parameter map, sends one request through
 * the shared signInApi, and hands the result to the view, which also shows and hides the loading
 * states. Two fields carry state between calls: billId is set by getRedBag and sent by openRedBag,
 * so a successful getRedBag must come first, and redBagSignResp is cached by reqModuleList or
 * getDairyRedBag and reused in the reward dialog. Task completion is a two-step chain:
 * reqDoFinishTask calls getGoldInfo for every module other than 10. Calls that need an account
 * send logged-out users to the login route instead of making a request.
 */
package signin.presenter;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity;
import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.BagRewardEntity;
import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInAcmEntity;
import com.galrarel.customer.signin.entity.SignInBean;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.customer.signin.widget.ad.SignBean;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import signin.AdCodeConstants;
import app.signin.contract.SignInContract2;
import signin.network.SignInApi;
import app.util.ComplianceUtil;
import app.util.LoginUtil;
import app.pay.presenter.RequestPresenter;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import app.base.configcenter.callback.ConfigCallback;
import config.remote.RemoteConfig;
import sdk.analytics.util.DigestUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInPresenter2 extends RequestPresenter<SignInContract2.View2> implements SignInContract2.Presenter {
    /**
     * One API instance is created per presenter, and every request in this class goes through it.
     */
    private SignInApi signInApi = ApiFactory.create(SignInApi.class);
    /**
     * Bill id from the most recent successful getRedBag; it stays null until that call's onNext
     * runs, and openRedBag sends whatever it holds.
     */
    private String billId;
    /**
     * Last red-bag detail loaded by reqModuleList or getDairyRedBag; openRedBag hands it to the
     * reward dialog next to the reward text.
     */
    private RedBagSignResp redBagSignResp;

    public SignInPresenter2(SignInContract2.View2 view) {
        super(view);
    }

    @Override
    public void requestOtherUserInfo() {
        // When logged out, no request is made and the view is given an empty money string and zero
        // coins instead.
        if (!LoginUtil.isLogout(mView.getViewActivity())) {
            signInApi.getOtherUserInfo(new HashMap<>())
                    .compose(new DiscipleTransformer<retrofit2.Response<BaseResponse<OnlyMoneyUserInfo>>, BaseResponse<OnlyMoneyUserInfo>>(mView.getViewActivity()) {
                        @Override
                        public boolean isErrorResponse(Integer errCode, String msg, Boolean isPop) {
                            // Only a null code or 4000 counts as a normal response; every other
                            // non-null code is handled as an error.
                            return errCode != null && errCode != 4000;
                        }

                        @Override
                        public boolean isLoginInvalid(Integer errCode, String msg, Boolean isPop) {
                            // Only code 4004 is reported as an invalid login.
                            return errCode == 4004;
                        }

                        @Override
                        public void blackListInvalid(Integer errCode, String msg, String userId) {

                        }

                        @Override
                        public boolean isBlackList(Integer errCode, String msg, Boolean isPop) {
                            return false;
                        }

                        @Override
                        public void loginInvalid() {

                        }
                    })
                    .compose(mView.bindToLifecycle())
                    .filter(r -> r != null && r.getData() != null)
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<OnlyMoneyUserInfo>(mView.getViewActivity()) {
                        @Override
                        public void onNext(OnlyMoneyUserInfo data) {
                            // The filter upstream already drops null responses and responses with
                            // null data, so the context check is what decides whether money and
                            // coin reach the view.
                            if (getContext() != null) {
                                if (data != null) {
                                    mView.showMoney(data.money, data.coin);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        } else {
            // Fallback for logged-out users, so the money area is still filled in.
            mView.showMoney("",0);
        }
    }
    @Override
    public void reqModuleList() {
        // Several modules are bundled into one request, and the results come back in a SparseArray
        // keyed by the same module ids.
        GeneralModule generalModule = new GeneralModule();
        generalModule.addModule(1066);
        generalModule.addModule(1067);
        generalModule.addModule(1167);
        generalModule.addModule(1184);

        Map<String, String> param = new HashMap<>();
        // classifyId "5" is added only when the small-task flag read by SPUtil is false; module
        // 1065 is added with the map either way, even when it is empty.
        if (!SPUtil.getSmallTaskAB(mView.getViewActivity())) {
            param.put("classifyId","5");
        }
        generalModule.addModule(1065, param);

        composeRequest(signInApi.getModuleList(generalModule.getModuleJsonData()))
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new ResponseDataObserver<SignInModuleEntity>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> sparseArray) {
                        // Each module is checked on its own, so a missing entry or null data only
                        // skips that one view update; the 1066 result is also cached for
                        // openRedBag.
                        if (sparseArray.get(1066) != null && sparseArray.get(1066).getData()!=null){
                            redBagSignResp = (RedBagSignResp) sparseArray.get(1066).getData();
                            mView.showDairyRedBagDetail(redBagSignResp);
                        }

                        if (sparseArray.get(1065) != null && sparseArray.get(1065).getData()!=null){
                            mView.showTaskListData((SignInTaskBean) sparseArray.get(1065).getData());
                        }

                        if (sparseArray.get(1067) != null && sparseArray.get(1067).getData()!=null){
                            mView.showConfigArea(getRespCast(sparseArray.get(1067)));
                        }

                        if (sparseArray.get(1167) != null && sparseArray.get(1167).getData() != null) {
                            mView.onNewerTipsShow((NewerConfigResp) sparseArray.get(1167).getData());
                        }

                        // Unlike the modules above, 1184 has no null check here, so showBanner is
                        // always called with whatever getRespCast returns.
                        List moreNewsBeanList = getRespCast(sparseArray.get(1184));
                        mView.showBanner(moreNewsBeanList);
                    }
                });
    }

    @Override
    public void toSignIn(boolean isDoubleReward) {
        // Logged-out users are routed to the login screen and no sign-in request is sent.
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            ArouterNavigator.newInstance("/login/login").navigation();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // adType is "2" when a double reward is requested and "1" otherwise, the same encoding
        // getRedBag uses for watchAd.
        map.put("adType", isDoubleReward ? "2" : "1");
        // The ad loading shown on subscribe is dismissed only in onError; on success it stays up
        // while the view moves on to the ad.
        composeRequest(signInApi.toSignIn(map))
                .doOnSubscribe(disposable -> mView.showAdLoading(true,false))
                .subscribe(new ToastObserver<BaseResponse<SignInBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissAdLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<SignInBean> response) {
                        // Without the compliance skip the view gets the whole SignInBean; with it,
                        // only the bean's ad config is played, with zone 4 and no extra argument.
                        if (!ComplianceUtil.isNeedComplianceSkip()) {
                            mView.toWatchAd(response.getData(), false);
                        } else {
                            mView.watchGroMore(response.getData().getAdConfigVO(), 4, null);
                        }
                    }
                });
    }

    /**
     * Reports a finished reward video; source 1 and source 2 use different endpoints and sign
     * messages, and any other source does nothing. Each sign is DigestUtil.Encrypt with SHA-256
     * over "message:transId"; for a transId of abc, that is the hash of the chosen message
     * followed by ":abc".
     */
    @Override
    public void fullADComplete(boolean success, int source, TaskIncentiveResp.VideoBean videoBean) {
        //获取sign
        if (source == 1) {
            // For source 1 the message depends on success, so a failed video is still reported,
            // just with the fail message.
            String sign = DigestUtil.Encrypt((success ? AdCodeConstants.TT_SIGN_VIDEO_SUCCESS_MSG : AdCodeConstants.TT_SIGN_VIDEO_FAIL_MSG) + ":" + videoBean.getTransId(), "SHA-256");
            //更新状态
            signInApi.updateRewardStatus(videoBean.getUid() + "", videoBean.getTransId(), sign, videoBean.getMediaExtra())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mView.bindToLifecycle())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Loading is hidden here on completion and in the error consumer on
                            // failure, so both outcomes clear it.
                            mView.hideLoading();
                        }
                    })
                    .subscribe(new Consumer<retrofit2.Response<SignBean>>() {
                        @Override
                        public void accept(retrofit2.Response<SignBean> response) throws Exception {
                            // The response body is never read; the view only gets the success flag
                            // passed in. Because the stream emits retrofit Responses, an HTTP
                            // error status still reaches this consumer.
                            mView.showFullAdComplete(success);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            mView.hideLoading();
                        }
                    });
        } else if (source == 2) {
            // Source 2 signs with a single message whatever the success value is.
            String sign = DigestUtil.Encrypt(AdCodeConstants.ylh_REWARD_MSG + ":" + videoBean.getTransId(), "SHA-256");
            //更新状态
            signInApi.updateYlhRewardStatus(videoBean.getUid() + "", videoBean.getTransId(), sign, videoBean.getMediaExtra())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mView.bindToLifecycle())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            mView.hideLoading();
                        }
                    })
                    .subscribe(new Consumer<retrofit2.Response<SignBean>>() {
                        @Override
                        public void accept(retrofit2.Response<SignBean> response) throws Exception {
                            // As with source 1, only the caller's success flag reaches the view.
                            mView.showFullAdComplete(success);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            mView.hideLoading();
                        }
                    });
        }
    }


    @Override
    public void getRedBag(boolean watchAd, boolean showAd, RedBagSignResp data) {
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            ArouterNavigator.newInstance("/login/login").navigation();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // watchAd picks the adType, and showAd is passed through to the loading, dismiss and
        // display calls.
        map.put("adType", watchAd ? "2" : "1");
        signInApi.getBag(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The flags are (false, showAd), where toSignIn passes (true, false), so
                        // the view can tell the two loading cases apart.
                        mView.showAdLoading(false,showAd);
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<BillIdEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissAdLoading(showAd);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<BillIdEntity> response) {
                        if (response != null && response.getData() != null) {
                            // billId is stored before a display path is chosen, so openRedBag can
                            // use it after either path.
                            billId = response.getData().getBillId();

                            if (!ComplianceUtil.isNeedComplianceSkip()) {
                                mView.showAdWithRedBagId(showAd, response.getData());
                            } else {
                                // The compliance path plays the bag's ad config with zone 100.
                                mView.watchGroMore(response.getData().getAdConfigVO(), 100, null);
                            }
                        }
                    }
                });
    }

    @Override
    public void openRedBag() {
        Map<String, String> map = new HashMap<>();
        // Sends the bill id saved by the last getRedBag; this request shows no loading of its own.
        map.put("billId", billId);
        signInApi.openBag(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<BagRewardEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<BagRewardEntity> response) {
                        if (response != null && response.getData() != null) {
                            // Pairs the reward text with the cached red-bag detail, which may be
                            // from an earlier load.
                            mView.showRedBagRewardDialog(response.getData().getRewardDesc(), redBagSignResp);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getSignPopDetail() {
        // Uses the same endpoint as getDairyRedBag, but only shows the success dialog and leaves
        // the cached detail unchanged.
        composeRequest(signInApi.getSignResultDetail(new HashMap<>())).subscribe(new BaseObserver<BaseResponse<RedBagSignResp>>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<RedBagSignResp> resp) {
                if (resp.getData() != null) {
                    mView.showSignSuccessDialog(resp.getData());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getDairyRedBag() {
        composeRequest(signInApi.getSignResultDetail(new HashMap<>()))
                .subscribe(new BaseObserver<BaseResponse<RedBagSignResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<RedBagSignResp> response) {
                        // Refreshes the cache used by openRedBag's reward dialog with the data as
                        // returned, without a null check.
                        redBagSignResp = response.getData();
                        mView.showDairyRedBagDetail(response.getData());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void getAcmConfig() {
        // The JSON result is parsed with Gson into SignInAcmEntity, and a null parse result is
        // skipped; completion and error callbacks do nothing.
        RemoteConfig.updateConfigs("galrarel_signin", "com.obdatix.mobile.android", new ConfigCallback() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull String result) {
                SignInAcmEntity entity = new Gson().fromJson(result, SignInAcmEntity.class);
                if (entity != null) {
                    mView.setAcmConfig(entity);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void queryVideoReward(GoldInfoBean.Video video) {
        Map<String, String> params = new HashMap<>();
        // The fields of the video are copied into snake_case keys, with the uid turned into a
        // string.
        params.put("user_id", String.valueOf(video.uid));
        params.put("trans_id", video.transId);
        params.put("video_sign", video.sign);
        params.put("extra", video.mediaExtra);
        // Progress is shown on subscribe and hidden in both onError and onComplete, so every
        // outcome clears it.
        composeRequest(signInApi.queryVideoReward(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<RewardBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<RewardBean> response) {
                        if (response != null && response.getData() != null) {
                            mView.onRewardDeliver(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });

    }

    @Override
    public void getNextQuestionnaire() {
        Map<String, String> params = new HashMap<>();
        // Fixed filter values for the questionnaire query.
        params.put("category", "2");
        params.put("payType", "2");
        composeRequest(signInApi.getNextQuestionnaire(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<QuestionnaireDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<QuestionnaireDetailBean> response) {
                        if (response != null && response.getData() != null) {
                            // The result is true only if there is at least one result and the
                            // first one has a non-null question list; an empty results list gives
                            // false.
                            if (response.getData().getResults() != null &&
                                    response.getData().getResults().size() > 0 &&
                                    response.getData().getResults().get(0).getQuestions() != null) {
                                mView.onNextQuestionnaire(true);
                            } else {
                                mView.onNextQuestionnaire(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        // A business error reports false too, so the view gets an answer whether
                        // or not the lookup succeeds.
                        super.onBusinessError(exception);
                        mView.onNextQuestionnaire(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });

    }

    @Override
    public void getNextAnswer() {
        HashMap<String, String> params = new HashMap<>();
        composeRequest(signInApi.getNextAnswer(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<AnswerDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AnswerDetailBean> response) {
                        if (response != null && response.getData() != null) {
                            // The result is true only when the option list exists and is not
                            // empty.
                            if (response.getData().getOptionList() != null && response.getData().getOptionList().size() > 0) {
                                mView.onNextAnswer(true);
                            } else {
                                mView.onNextAnswer(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        super.onBusinessError(exception);
                        // As in getNextQuestionnaire, a business error still gives the view a
                        // false answer.
                        mView.onNextAnswer(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getGroMoreConfig(int zoneId) {
        //广告加载中,控件不可点击
        mView.showAdLoading(false,false);
        // The business type is empty unless zoneId is 10, which sends "13"; for example, zoneId 4
        // sends "".
        String businessType = "";
        if (zoneId == 10) {
            businessType = "13";
        }
        Map<String, String> map = new HashMap<>();
        map.put("businessType", businessType);
        // Loading is shown both right away and again on subscribe, and is dismissed only in
        // onError; on success the same zoneId goes back to the view with the config.
        composeRequest(signInApi.getGroMoreConfig(map))
                .doOnSubscribe(disposable -> mView.showAdLoading(false,false))
                .subscribe(new ToastObserver<BaseResponse<AdConfigEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissAdLoading();
                    }

                    @Override
                    public void onNext(BaseResponse<AdConfigEntity> response) {
                        if (response != null && response.getData() != null) {
                            mView.watchGroMore(response.getData(), zoneId, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    @Override
    public void reqDoFinishTask(int moduleId) {
        composeRequest(signInApi.doFinishTask(String.valueOf(moduleId)))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskResultBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskResultBean> response) {
                        if (response != null && response.getData() != null) {
                            // Module 10 ends here by hiding progress and reporting the task. Any
                            // other module chains into getGoldInfo, for example moduleId 3 calls
                            // getGoldInfo(applyId, 3, coinAmount), and the empty onComplete below
                            // leaves progress showing until that second request clears it.
                            if (moduleId == 10) {
                                mView.hideProgress();
                                mView.onTaskFinish(response.getData(), moduleId);
                            } else {
                                getGoldInfo(response.getData().getApplyId(), moduleId, response.getData().getCoinAmount());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //拉取信息失败
                        mView.hideProgress();
                    }
                });
    }
    @Override
    public void getGoldInfo(int applyId, int moduleId, int coinAmount) {
        Map<String, String> map = new HashMap<>();
        map.put("businessId", String.valueOf(applyId));
        map.put("businessType", String.valueOf(7));
        composeRequest(signInApi.queryGoldInfo(map))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<GoldInfoBean>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<GoldInfoBean> response) {
                        if (response != null && response.getData() != null) {
                            // Whatever coin amount the bean already holds is replaced by the
                            // amount from the task result before the view sees it.
                            response.getData().setCoinAmount(coinAmount);
                            mView.onGoldInfo(response.getData(), moduleId);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This is where progress started by reqDoFinishTask for modules other than
                        // 10 is finally hidden, on success or on error.
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }


}
