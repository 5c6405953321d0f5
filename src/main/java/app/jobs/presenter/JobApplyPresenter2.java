/*
 * Drives the job sign-up screen: it updates the member's resume and then either opens a one-to-one
 * chat or runs a validate-then-apply sequence, and it uploads and deletes profile photos. In
 * signJob, the chat path calls updateMemberResume, then checkMemberChat and openP2pChat. The apply
 * path calls validateJobApp, which records userAge and chains into applyJob only after it
 * completes. Photo selection uploads each file separately through uploadHealthImage and zips the
 * results. It then sends the joined image addresses to uploadAlbum, which pushes each returned
 * PhotoBean to the view. Progress is shown at the start of each chain and hidden in its terminal
 * callbacks.
 */
package app.jobs.presenter;

import android.text.TextUtils;
import android.view.View;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.event.UserResumeInfoChangedEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import app.job.contract.PhotoSignContract;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.TrackUtil;
import app.util2.mvp.BasePresenter;
import app.eventbus.QEventBus;
import tracker.ApplyTracker;
import app.router.ArouterNavigator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class JobApplyPresenter2 extends BasePresenter<PhotoSignContract.PhotoSignView> implements PhotoSignContract.PhotoSignPresenter {

    /**
     * Created in the constructor; some methods below create a fresh service through ApiFactory
     * instead of using this field.
     */
    public JobApiService api;
    /**
     * Stays -1 until validateJobApp receives response data, and is passed to the failure page by
     * applyJob.
     */
    public int userAge = -1;

    public JobApplyPresenter2(PhotoSignContract.PhotoSignView view) {
        super(view);
        api = ApiFactory.create(JobApiService.class);
    }


    /**
     * Validation runs before any application: applyJob is started from onComplete, so an error
     * here ends the chain without applying.
     */
    private void validateJobApp(final Map<String, String> map) {
        api.applyJobAppValidate(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Only a response without a code is treated as an error response here;
                        // responses that carry a code reach onNext.
                        return code == null;
                    }
                }).compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> bResp) {
                        if (bResp != null && bResp.getData() != null) {
                            ApplyResponseParam param = bResp.getData();
                            userAge = param.getUserAge();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        // The same map built by signJob is passed on unchanged to the apply
                        // request.
                        applyJob(map);
                    }


                });

    }


    /**
     * Unlike the other chains, this one does not compose bindToLifecycle.
     */
    private void applyJob(final Map<String, String> map) {
        api.jobApply(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseEntity>>, BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Same check as validation: only a missing code counts as an error
                        // response, so failure codes reach onNext.
                        return code == null;
                    }
                })
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> bResp) {
                        mView.hideProgress();
                        if (bResp != null) {

                            ApplyResponseEntity data = bResp.getData();

                            if (data != null) {

                                // Any code other than 4000 opens the failure page with the server
                                // message and the stored userAge, which is -1 if validation
                                // returned no data; code 4000 with data is passed to signResult.
                                if (bResp.getCode() != 4000) {// 去失败页面
                                    mView.jumpToFiledPage(bResp.getMsg(), userAge);
                                } else {
                                    mView.signResult(data);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business and blacklist exceptions carry their own message, which
                        // replaces the generic one in the failure trace. The super call shows the
                        // message, and progress is hidden here because onComplete does not run
                        // after an error.
                        super.onError(e);
                        mView.hideProgress();
                        String msg = e.getMessage();
                        if (e instanceof BusinessException) {
                            msg = ((BusinessException) e).getMsg();
                        } else if (e instanceof BlackListException) {
                            msg = ((BlackListException) e).getMsg();
                        }
                        TrackUtil.signInFailedTrace(map.get("partJobId"), msg);
                    }


                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                        // After a completed application, a UserResumeInfoChangedEvent is posted so
                        // that other subscribers can react to the resume change.
                        QEventBus.getInstance().post(new UserResumeInfoChangedEvent());

                    }
                });
    }


    /**
     * 查询会话
     *
     * @param partJobId
     */
    @Override
    public void checkMemberChat(String partJobId) {
        // Uses a newly created service rather than the api field; progress is shown once
        // subscribed.
        ApiFactory.create(JobApiService.class).checkMemberChat(partJobId).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                }).subscribe(new ToastObserver<BaseResponse<MemberChatEntity>>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<MemberChatEntity> bResp) {
                if (bResp.getSuccess()) {
                    // partJobId must be a decimal long here, because Long.parseLong throws on any
                    // other text.
                    openP2pChat(bResp.getData(), Long.parseLong(partJobId));
                }
            }


            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }
        });

    }

    /**
     * 启动 p2p会话
     *
     * @param memberChatEntity
     */
    private void openP2pChat(MemberChatEntity memberChatEntity, long partJobId) {

        // A null entity or an empty chat id aborts the chat with a toast, but updateResumeSuccess
        // is still called so that the screen refreshes.
        if (memberChatEntity == null || TextUtils.isEmpty(memberChatEntity.getTengxunId())) {
            ToastUtil.showShortStr("缺失会话id,开启在线聊天失败");
            // 会话失败也让刷新
            mView.updateResumeSuccess();
            return;
        }
        // Any exception from building the chat info or navigating is only printed, and
        // updateResumeSuccess runs afterwards in every case.
        try {
            ChatInfo chatInfo = new ChatInfo();
            //设置聊天会话类型
            chatInfo.setType(1);
            //设置聊天会话id
            chatInfo.setId(memberChatEntity.getTengxunId());
            // Opens the p2p message route with the chat info, a partJobApplyId of 0 and the given
            // partJobId.
            ArouterNavigator.newInstance("/message/p2pMessage")
                    .withSerializable("chatInfo", chatInfo)
                    .withLong("partJobApplyId", 0)
                    .withLong("partJobId", partJobId)
                    .navigation(mView.getViewActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
        mView.updateResumeSuccess();

    }


    /**
     * 上传相册照片
     *
     * @param urls
     * @param complishCount
     */
    private void uploadAlbum(String urls, final int complishCount) {

        // urls is the comma-joined list built by selectPhotoslCallBack; this call also hides the
        // progress shown when the photos were selected.
        ApiFactory.create(JobApiService.class).requestUploadAlbum(urls).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<PhotoBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<PhotoBean>> bResp) {


                        if (bResp.getSuccess() && bResp.getData() != null) {
                            for (PhotoBean bean : bResp.getData()) {
                                mView.updatePhoto(bean);
                            }
                            //总张数和实际上传的张数不符合
                            int wrong = complishCount - bResp.getData().size();
                            if (wrong > 0) {
                                ToastUtil.showShortStr("AI智能过滤" + wrong + "张不合适的照片");
                            }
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

    private Observable<PhotoBean> uploadHealthImage(File file) {
        // A missing file yields an error Observable instead of a request, which fails any zip it
        // takes part in.
        if (!file.exists()) {
            return Observable.error(new IllegalArgumentException());
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        return ApiFactory.create(JobApiService.class).requestUploadHealthImage(body)
                .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Here the success flag decides errors, unlike the code checks used in
                        // validation and apply; on success the stream maps to the response data.
                        return !success;
                    }
                })
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData);
    }

    @Override
    public void deletePhoto(View container, PhotoBean bean) {
        // Progress is shown before subscribing, not in doOnSubscribe; the request runs on the io
        // scheduler and the result is delivered on the main thread.
        mView.showProgress();
        ApiFactory.create(JobApiService.class).delPhoto(Integer.toString(bean.getUserImageId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {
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
                    public void onNext(Response<BaseResponse> rResp) {
                        // The view entry is removed only when both the HTTP status and the body's
                        // success flag indicate success.
                        if (rResp.isSuccessful() && rResp.body().getSuccess()) {
                            mView.removeView(container, bean);
                            ToastUtil.showShortStr("删除成功");
                        }
                    }

                });
    }

    @Override
    public void selectPhotoslCallBack(List<String> paths) {
        mView.showProgress();

        if (ListUtil.isEmpty(paths)) {
            return;
        }
        // Paths whose file does not exist are skipped, so the list may hold fewer uploads than
        // there were paths.
        List<Observable<PhotoBean>> observables = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                uploadHealthImage(file);
                observables.add(uploadHealthImage(file));
            }
        }
        // zip waits for every upload and emits one array in subscription order; if any upload
        // fails, onError runs and hides progress.
        Observable.zip(
                observables,
                new Function<Object[], ArrayList<PhotoBean>>() {
                    @Override
                    public ArrayList<PhotoBean> apply(Object[] objects) throws Exception {
                        ArrayList<PhotoBean> photoBeans = new ArrayList<>();
                        for (Object object : objects) {
                            // Only PhotoBean values are kept, so any other object in the zipped
                            // array is ignored.
                            if (object instanceof PhotoBean) {
                                photoBeans.add((PhotoBean) object);
                            }
                        }
                        return photoBeans;
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<ArrayList<PhotoBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ArrayList<PhotoBean> photoBeans) {

                        if (!ListUtil.isEmpty(photoBeans)) {
                            int complishCount = photoBeans.size();

                            // Joins each bean's getImageMax value with commas and no trailing
                            // comma, so three beans give three values separated by two commas.
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < complishCount; i++) {
                                sb.append(photoBeans.get(i).getImageMax());
                                if (i < complishCount - 1) {
                                    sb.append(",");
                                }
                            }
                            //上传底层
                            uploadAlbum(sb.toString(), complishCount);

                        }
                    }
                });


    }

    /**
     * 更新 简历 并且申请
     *
     * @param virtualPartJobId
     * @param activityId
     * @param applyTypeId
     */
    @Override
    public void signJob(String virtualPartJobId, String activityId, String partJobId, String partJobIds,
                        String birthday, String applySourceType, String applyTypeId, String educationType,
                        String userSex, boolean modifyUserInfo, String name, boolean flag,
                        String applyRecommendPartJobIds, String cancelRecommendPartJobIds, boolean isChat) {

        // The four resume fields are sent on both paths; the apply path adds its job and source
        // fields to the same map.
        final Map<String, String> req = new HashMap<>(16);
        req.put("name", name);
        req.put("userSex", userSex);
        req.put("birthday", birthday);
        req.put("educationType", educationType);
        if (isChat) {
            // Chat path: after the resume update, each onNext starts checkMemberChat, which shows
            // its own progress and opens the chat.
            api.updateMemberResume(req).compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            mView.showProgress();
                        }
                    })
                    .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<ApplyResponseEntity> bResp) {
                            checkMemberChat(partJobId);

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
        } else {
            req.put("virtualPartJobId", virtualPartJobId);
            // When partJobIds is empty, the single partJobId is sent in its place.
            req.put("partJobIds", TextUtils.isEmpty(partJobIds) ? partJobId : partJobIds);
            req.put("applyRecommendPartJobIds", applyRecommendPartJobIds);
            req.put("cancelRecommendPartJobIds", cancelRecommendPartJobIds);
            req.put("activityId", activityId);
            req.put("partJobId", partJobId);
            req.put("applySourceType", applySourceType);
            req.put("applyTypeId", applyTypeId);
            req.put("modifyUserInfo", String.valueOf(modifyUserInfo));
            // eventId is added only when the tracker, its builder, its start position and a
            // non-empty event id are all present.
            if (ApplyTracker.getInstance() != null && ApplyTracker.getInstance().getBuilder() != null
                    && ApplyTracker.getInstance().getBuilder().getStartPosition() != null
                    && !TextUtils.isEmpty(ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId()))
                req.put("eventId", ApplyTracker.getInstance().getBuilder().getStartPosition().getEventId());
            validateJobApp(req);
        }

    }


}
