/*
 * Drives the task apply, ticket, edit, submit and screenshot-upload screen. It builds string
 * parameter maps, sends them through two Retrofit API proxies and routes each RxJava result back
 * to the bound view, showing and hiding its progress indicator around the calls. Some actions
 * chain a second request: applying loads the task detail, receiving tickets then queries the
 * ticket list into the shared ticketMergeBean, and submitting is zipped with a recommended-task
 * query. The photo methods share the imageFile field: takePhoto or takePhotoByLocal sets it, and
 * the matching callback later compresses the chosen image into that file and uploads it.
 */
package app.task.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.customer.task.api.TaskCenterApi;
import com.obdatix.customer.task.entity.ReceiveTicketBean;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.SubmitZipBaseResponse;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketMergeBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import app.task.callback.TaskApplyContract;
import app.util.BitmapUtil;
import app.util.CameraUtil;
import app.util.ListUtil;
import app.util.PictureSelectUtils;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;
import config.remote.RemoteConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every request is bound to the view's lifecycle through bindToLifecycle and reports to mView, the
 * view held by BasePresenter. Several observers test mView for null before touching it.
 */
public class TaskSubmitPresenter2 extends BasePresenter<TaskApplyContract.TaskApplyView> implements TaskApplyContract.TaskApplyPresenter {

    public static final String TAG = "u0";

    /**
     * Both API proxies are built once in the constructor through ApiFactory. taskApi serves the
     * apply, detail and ticket calls; taskSubmitApi serves the edit, submit, recommendation and
     * upload calls.
     */
    public TaskCenterApi taskApi;
    public TaskApi taskSubmitApi;
    /**
     * Target file shared between the photo-start methods and their callbacks. The picker callback
     * asks CameraUtil.getImageFile for a file when this is still null; takePhotoCallBack instead
     * stops with a toast.
     */
    public File imageFile;
    /**
     * Gathers the receive response and the query response of one receiveAndQueryTicket call. It is
     * replaced at the start of each call, so loadTicketList fills whichever instance the field
     * holds when its reply arrives.
     */
    public TicketMergeBean ticketMergeBean;




    public TaskSubmitPresenter2(TaskApplyContract.TaskApplyView mView) {
        super(mView);
        taskApi = ApiFactory.create(TaskCenterApi.class);
        taskSubmitApi = ApiFactory.create(TaskApi.class);
    }

    //申请任务
    @Override
    public void applyTask(long taskBaseId, final int ticketDetailId, long activityId) {

        // All values travel as strings. A ticketDetailId of -1 leaves the ticketDetailId key out
        // of the request, while any other value, including 0, is sent.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskBaseId", String.valueOf(taskBaseId));
        paramsMap.put("activityId", String.valueOf(activityId));
        paramsMap.put("deviceOS", "Android");

        if(ticketDetailId!=-1){
            paramsMap.put("ticketDetailId", String.valueOf(ticketDetailId));
        }

        // isErrorResponse is overridden to return false for every code, message and success value.
        // onNext then branches on the success flag and the code itself.
        taskApi.applyTask(paramsMap)
                .compose(new DefaultTransformer<Response<BaseResponse<TaskApplyBean>>, BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return false;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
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
                    public void onNext(BaseResponse<TaskApplyBean> taskApplyBean) {

                        // Progress is hidden as soon as a reply arrives. The detail request
                        // started below only hides it again and never shows it.
                        mView.hideProgress();
                        if (taskApplyBean.getSuccess()) {
                            // With success true, only code 4000 posts EasyTaskApplyEvent with the
                            // task id and goes on to load the detail. Any other code only toasts
                            // the server message.
                            if(taskApplyBean.getCode() == 4000){
                                //加载任务详情，申请成功，下一步UI
                                app.eventbus.QEventBus.getInstance().post(new app.event.EasyTaskApplyEvent(taskBaseId));
                                loadTaskDetail(taskBaseId, ticketDetailId, taskApplyBean.getData());
                            }else{
                                ToastUtil.showShortStr(taskApplyBean.getMsg());

                            }
                        } else {
                            Integer code = taskApplyBean.getCode();
                            // With success false, code 4009 opens the limit dialog, and codes 4060
                            // and 4061 disable the submit button and also toast. All other codes
                            // only toast the message.
                            if(code == 4009){
                                mView.showLimitDialog(taskApplyBean.getMsg());
                            }else if(code == 4060 || code == 4061){
                                mView.setSubmitButtonUnavailable(taskApplyBean.getMsg());
                                ToastUtil.showShortStr(taskApplyBean.getMsg());
                            }else{
                                ToastUtil.showShortStr(taskApplyBean.getMsg());
                            }
                        }

                    }
                });
    }

    /**
     * Runs only after an apply reply with code 4000. It passes the view the ticket id, the apply
     * data and the fresh detail together. With no doOnSubscribe, it relies on the progress shown
     * by applyTask and only hides it.
     */
    private void loadTaskDetail(long taskBaseId, final int ticketDetailId, final TaskApplyBean taskApplyBean) {

        Map<String, String> paramsMap1 = new HashMap<>();
        paramsMap1.put("taskBaseId", String.valueOf(taskBaseId));
        taskApi.getTaskDetail(paramsMap1)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .map(new Function<BaseResponse<TaskDetailSecBean>, TaskDetailSecBean>() {
                    @Override
                    public TaskDetailSecBean apply(BaseResponse<TaskDetailSecBean> taskDetailSecBean) throws Exception {
                        return taskDetailSecBean.getData();
                    }
                })
                .subscribe(new BaseObserver<TaskDetailSecBean>(mView.getViewActivity()) {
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
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        mView.showApplyResult(ticketDetailId, taskApplyBean, taskDetailSecBean);
                    }
                });
    }


    // 领取并查询券
    @Override
    public void receiveAndQueryTicket(long taskBaseId) {
        // A fresh bean is made before the receive request so both halves of this call land
        // together. The view sees it only once loadTicketList has added the query half.
        ticketMergeBean = new TicketMergeBean();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskBaseId", String.valueOf(taskBaseId));
        taskApi.receiveTickets(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<ReceiveTicketBean>>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new BaseObserver<BaseResponse<List<ReceiveTicketBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        // The ticket list is queried only after the receive call ends, so
                        // mReceiveTicketResponse is already set when the list arrives. Progress
                        // stays shown until that second request finishes.
                        loadTicketList(taskBaseId);
                    }

                    // A failed receive still queries the tickets; that request hides the progress.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadTicketList(taskBaseId);
                    }

                    @Override
                    public void onNext(BaseResponse<List<ReceiveTicketBean>> listBaseResponse) {
                        // Stores the whole receive response, not just its data, so the view can
                        // read its code and message along with the tickets.
                        ticketMergeBean.mReceiveTicketResponse = listBaseResponse;
                    }
                });

    }

    /**
     * Queries the task's tickets and shows the merge bean once its query half is set. When the
     * receive call failed before any onNext, the receive half is whatever the new bean held.
     */
    private void loadTicketList(long taskBaseId) {
        Map<String, String> paramsMap2 = new HashMap<>();
        paramsMap2.put("taskBaseId", String.valueOf(taskBaseId));
        taskApi.getTicketList(paramsMap2)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<TicketBean>>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<TicketBean>>>(mView.getViewActivity()) {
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
                    public void onNext(BaseResponse<List<TicketBean>> listBaseResponse) {
                        ticketMergeBean.mQueryTicketResponse = listBaseResponse;
                        mView.showTicketList(ticketMergeBean);
                    }
                });

    }


    // 刷新任务详情
    @Override
    public void getTaskDetail(long taskBaseId, final boolean refresh) {
        // Refreshes the detail quietly: the doOnSubscribe consumer is empty and the observer never
        // shows or hides progress, unlike loadTaskDetail.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskBaseId", String.valueOf(taskBaseId));
        taskApi.getTaskDetail(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .map(new Function<BaseResponse<TaskDetailSecBean>, TaskDetailSecBean>() {
                    @Override
                    public TaskDetailSecBean apply(BaseResponse<TaskDetailSecBean> taskDetailSecBean) throws Exception {
                        return taskDetailSecBean.getData();
                    }
                })
                .subscribe(new BaseObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        // doRefresh runs only while a view is attached.
                        if(mView!=null){
                            mView.doRefresh(taskDetailSecBean);
                        }

                    }
                });
    }



    /**
     * 保存编辑
     */
    @Override
    public void saveEdit(long taskBaseId, long taskApplyId, String content) {
        // Sends the edited content as given, together with the task and apply ids, through
        // taskSubmitApi.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskBaseId", String.valueOf(taskBaseId));
        paramsMap.put("taskApplyId", String.valueOf(taskApplyId));
        paramsMap.put("content", content);
        taskSubmitApi.saveEdit(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        if(mView!=null){
                            mView.hideProgress();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mView!=null){
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Only code 4000 reports editSuccess, whatever the success flag. Any other
                        // code toasts the server message.
                        if (baseResponse.getCode()==4000) {
                            mView.editSuccess();
                        } else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                        }
                    }
                });
    }


    /**
     * 提交任务
     */
    @Override
    public void submitTask(final long taskBaseId, long taskApplyId, String completionFiles) {

        // completionFiles is sent under the key condition with the apply id. taskBaseId is used
        // only by the recommendation query below.
        Map<String, String> params = new HashMap<>();
        params.put("taskApplyId", String.valueOf(taskApplyId));
        params.put("condition", completionFiles);

        // As in applyTask, isErrorResponse returns false, so the success flag and code are judged
        // in onNext. The progress is shown when the zip subscribes to this source.
        Observable<BaseResponse<SubmitResultResp>> mbaseRequest = taskSubmitApi.submitTask(params)
                .compose(new DefaultTransformer<Response<BaseResponse<SubmitResultResp>>, BaseResponse<SubmitResultResp>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return false;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                });

        // The recommendation query asks for the first page of ten tasks related to this
        // taskBaseId.
        Map<String, String> params1 = new HashMap<>();
        params1.put("pageNum", "1");
        params1.put("pageSize", "10");
        params1.put("taskBaseId", String.valueOf(taskBaseId));

        // A failed recommendation list is shown as none, so that it cannot drop the submit result.
        Observable<BaseResponse<TaskListBean >> taskList = taskSubmitApi.getRecommandTask(params1)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .onErrorReturnItem(new BaseResponse<>())
                .compose(mView.bindToLifecycle());


        // zip pairs the first item of each source, so onNext fires once, after both requests have
        // answered. An error from the submit stream ends the zip and reaches onError instead.
        Observable.zip(mbaseRequest, taskList, new BiFunction<BaseResponse<SubmitResultResp>, BaseResponse<TaskListBean>, SubmitZipBaseResponse>() {
            @Override
            public SubmitZipBaseResponse apply(BaseResponse<SubmitResultResp> mSubmitResultBaseResponse, BaseResponse<TaskListBean> mTaskListBeanBaseResponse) throws Exception {
                SubmitZipBaseResponse submitZipBaseResponse = new SubmitZipBaseResponse();
                submitZipBaseResponse.mSubmitResultBaseResponse = mSubmitResultBaseResponse;
                submitZipBaseResponse.mTaskListBeanBaseResponse = mTaskListBeanBaseResponse;
                return submitZipBaseResponse;
            }
        })
                .subscribe(new BaseObserver<SubmitZipBaseResponse>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        if(mView!=null){
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mView!=null){
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onNext(SubmitZipBaseResponse baseResponse) {
                        // Only the submit reply decides the outcome. A false success flag toasts
                        // and stops; code 4000 passes both replies to submitSuccess; any other
                        // code toasts. The recommendation reply is not checked here.
                        if(mView!=null&&baseResponse!=null){
                            mView.hideProgress();
                            BaseResponse<SubmitResultResp> mSubmitResultBaseResponse= baseResponse.mSubmitResultBaseResponse;
                            if(mSubmitResultBaseResponse!=null){
                                if (!mSubmitResultBaseResponse.getSuccess()) {
                                    ToastUtil.showShortStr(mSubmitResultBaseResponse.getMsg());
                                    return;
                                }
                                if (mSubmitResultBaseResponse.getCode() == 4000) {
                                    mView.submitSuccess(toSubmitZipResp(baseResponse));
                                } else {
                                    ToastUtil.showShortStr(mSubmitResultBaseResponse.getMsg());
                                }
                            }
                        }

                    }
                });
    }


    /**
     * Unwraps both replies into one SubmitZipResp. When the recommendation request failed, its
     * reply is the empty BaseResponse from onErrorReturnItem, so taskListBean is whatever getData
     * returns for that empty object.
     */
    private SubmitZipResp toSubmitZipResp(SubmitZipBaseResponse submitZipBaseResponse) {
        BaseResponse<SubmitResultResp> mSubmitResultBaseResponse = submitZipBaseResponse.mSubmitResultBaseResponse;
        SubmitResultResp submitResultResp = mSubmitResultBaseResponse.getData();

        BaseResponse<TaskListBean> mTaskListBeanBaseResponse = submitZipBaseResponse.mTaskListBeanBaseResponse;
        TaskListBean taskListBean = mTaskListBeanBaseResponse.getData();

        SubmitZipResp tSubmitZipResp = new SubmitZipResp(submitResultResp, taskListBean);

        return tSubmitZipResp;
    }




    /**
     * 拍照
     */
    @Override
    public void takePhoto(FragmentActivity context) {
        // Passes 10002 to CameraUtil.takePhoto and keeps the returned file. The camera result must
        // later reach takePhotoCallBack, which reads this field.
        imageFile = CameraUtil.takePhoto(context, 10002);
    }

    /**
     * 照片选择
     */
    @Override
    public void takePhotoByLocal(FragmentActivity context) {
        // The remote value customPicSelector picks the picker. Exactly "1" uses
        // PictureSelectUtils; any other value, including the fallback "0", uses CameraUtil. Both
        // pass 10001 and set imageFile.
        String customPicSelector = RemoteConfig.getValue("customPicSelector", "0");
        if (!"1".equals(customPicSelector)) { //客户端默认选择
            imageFile = CameraUtil.takePhotoByLocal(context, 10001);
        } else {
            imageFile = PictureSelectUtils.selectPicture(context, 10001);
        }


    }

    /**
     * 照片选择回调结果
     */
    @Override
    public void takePhotoByLocalCallBack(Intent data) {

        // A null intent means nothing came back, so the method toasts, hides progress and stops.
        if (data == null) {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
            return;
        }
        //新照片选择器
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (!ListUtil.isEmpty(result) && result.size() > 0) {
            // Only the first selected item is uploaded. Its compressed path is used, replaced by
            // the Android Q path when SdkVersionUtils.checkedAndroid_Q holds.
            LocalMedia localMedia = result.get(0);
            String filePath = localMedia.getCompressPath();
            if (SdkVersionUtils.checkedAndroid_Q()) {
                filePath = localMedia.getAndroidQToPath();
            }
            if (StringUtil2.isNotNull(filePath)) {
                // imageFile is null when neither picker method set it on this presenter, so
                // CameraUtil supplies one. The picked image is then compressed into that file,
                // replacing its contents, before the upload.
                if (imageFile == null) {
                    imageFile = CameraUtil.getImageFile(mView.getViewActivity());
                }
                // The upload runs only when the target file exists; otherwise a failure toast is
                // shown and progress is hidden.
                if (imageFile.exists()) {
                    compressImageFile(filePath, imageFile);
                    uploadImage(imageFile);
                } else {
                    ToastUtil.showShortStr("选择图片失败");
                    mView.hideProgress();
                }

            }
            for (LocalMedia media : result) {
                if (media == null) {
                    continue;
                }
                String msg = "";
                msg += "\n是否压缩:" + media.isCompressed();
                msg += "\n压缩:" + media.getCompressPath();
                msg += "\n原图:" + media.getPath();
                msg += "\n是否裁剪:" + media.isCut();
                msg += "\n裁剪:" + media.getCutPath();
                msg += "\n是否开启原图:" + media.isOriginal();
                msg += "\n原图路径:" + media.getOriginalPath();
                msg += ("\nAndroid Q 特有Path:" + media.getAndroidQToPath());
            }
        } else {
            // Same fallback file as above, here for intents whose image path comes from
            // BitmapUtil.GetPhotoPath. An empty path leaves the method without an upload or a
            // toast.
            if (imageFile == null) {
                imageFile = CameraUtil.getImageFile(mView.getViewActivity());
            }
            String imgpath = BitmapUtil.GetPhotoPath(mView.getViewActivity(), data);
            if (StringUtil2.isNotNull(imgpath)) {
                compressImageFile(imgpath, imageFile);
                uploadImage(imageFile);
            }
        }
    }

    /**
     * 拍照回调
     */
    @Override
    public void takePhotoCallBack() {
        // Needs the file set by takePhoto; without it the callback toasts and stops. The photo is
        // compressed in place, read from and written back to the same file.
        if (imageFile == null) {
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
            return;
        }
        compressImageFile(imageFile.getAbsolutePath(), imageFile);
        uploadImage(imageFile);
    }


    /**
     * Decodes the image through BitmapUtil.CompresPhoto with 500 and 800, then writes the bitmap
     * into mfile. When StringUtil2.isNotNull rejects the path, mfile is left untouched.
     */
    private void compressImageFile(String imgpath, File mfile) {
        if (StringUtil2.isNotNull(imgpath)) {
            // 将获取到的图片根据需求返回相应大小的bitmap，避免OOM情况的出现
            Bitmap bitmap = BitmapUtil.CompresPhoto(imgpath, 500, 800);
            //将bitmap保存到文件
            BitmapUtil.SaveBitmapFile(bitmap, mfile);
        }
    }

    /**
     * Sends mfile as the multipart form field image under its own file name. A missing file toasts
     * and sends nothing.
     */
    private void uploadImage(File mfile) {

        if (!mfile.exists()) {
            ToastUtil.showShortStr("操作失败");
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mfile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", mfile.getName(), requestFile);

        // The request runs on the io scheduler, so the map below also runs off the main thread.
        // observeOn then moves results to the main thread before the view is touched.
        taskSubmitApi.requestUploadHealthImage(body)
                .subscribeOn(Schedulers.io())
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .map(new ResponseFileSaver2(mfile))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError does not call super, so a failure is reported only by this fixed
                        // toast.
                        ToastUtil.showShortStr("操作失败");
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onNext(Response<BaseResponse<PhotoBean>> baseResponseResponse) {
                        // The photo data reaches the view only when the HTTP body is present. Its
                        // file fields are set only if the body reported success.
                        if (mView != null && baseResponseResponse != null && baseResponseResponse.body() != null) {
                            mView.showSelectScreenshot(baseResponseResponse.body().getData());
                        }
                    }
                });
    }


    /**
     * Function used by map that keeps the uploaded file, so attachFileToPhoto can be applied to
     * each response. It returns the same response object it receives.
     */
    static class ResponseFileSaver2 implements Function<Response<BaseResponse<PhotoBean>>, Response<BaseResponse<PhotoBean>>> {

        private File mImageFile;

        public ResponseFileSaver2(File mImageFile) {
            super();
            this.mImageFile = mImageFile;
        }


        @Override
        public Response<BaseResponse<PhotoBean>> apply(Response<BaseResponse<PhotoBean>> baseResponseResponse) throws Exception {
            return attachFileToPhoto(mImageFile, baseResponseResponse);
        }
    }

    // 上传成功时把本地文件信息写入返回的图片数据
    public static Response<BaseResponse<PhotoBean>> attachFileToPhoto(File self, Response<BaseResponse<PhotoBean>> baseResponseResponse) {
        // Only a non-null body with success true is changed. Its PhotoBean gets the file's
        // absolute path as origin file name and the File itself. Every other response, including
        // null, passes through as is.
        if(baseResponseResponse!=null && baseResponseResponse.body()!=null && baseResponseResponse.body().getSuccess()){
            PhotoBean self2 = baseResponseResponse.body().getData();
            self2.setOriginFileName(self.getAbsolutePath());
            self2.setFile(self);
            return baseResponseResponse;
        }else{
            return baseResponseResponse;
        }

    }


}
