/*
 * Handles photo picking, photo uploading and task submission for a task-submit screen. Photos come
 * from PictureSelector, using request code 101 for the camera and 100 for the gallery. The result
 * callbacks upload each compressed file through commitPhoto, which records a successful upload in
 * selectedPhotos and hands the local file to the view. selectedPhotos is seeded by initMap, read
 * by getPhotos and trimmed by deletePhoto, so it is the state shared between picking and
 * submitting. submit zips the submit call with a recommended-task list into one SubmitZipResp, and
 * two query methods fetch the double-guide and double-reward popup data.
 */
package app.task.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.customer.task.api.TicketApi;
import app.task.callback.DoubleRewardContract;
import app.util.BitmapUtil;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class TaskSubmitPresenter extends BasePresenter<DoubleRewardContract.View2> implements DoubleRewardContract.Presenter {

    /**
     * Keys are local file paths and values are what getPhotos returns. Insertion order keeps
     * getPhotos in the order the photos were added. initMap stores each image as both key and
     * value, so deletePhoto removes existing images by that same string.
     */
    public LinkedHashMap<String, String> selectedPhotos = new LinkedHashMap<>();
    /**
     * Theme applied to both the camera and the gallery picker.
     */
    public int themeStyle = R.style.picture_default_style;
    public TaskApi uploadApi;

    public TaskSubmitPresenter(DoubleRewardContract.View2 mView) {
        super(mView);
        uploadApi = ApiFactory.create(TaskApi.class);
    }

    // Stores the local path of the uploaded file on the returned photo
    public static Response attachOriginFileName(File file, Response response) throws Exception {
        // Requires a non-null file. The body must be a BaseResponse whose data is a PhotoBean, or
        // the cast fails.
        if (response.body() != null && ((BaseResponse) response.body()).getData() != null) {
            ((PhotoBean) ((BaseResponse) response.body()).getData()).setOriginFileName(file.getAbsolutePath());
        }
        return response;
    }

    @Override
    public void start(Bundle savedInstanceState) {

    }

    @Override
    public void takePhoto(Activity activity) {
        // Progress is shown before the camera opens; takePhotoCallBack hides it.
        mView.showProgress();
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(themeStyle)
                .compress(true)
                .forResult(101);
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
    }

    @Override
    public void takePhotoByLocal(Activity activity, int pos) {
        mView.showProgress();
        // The gallery limit is 9 minus pos, e.g. pos 3 allows 6 more picks; the camera is disabled
        // in this picker.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeStyle)
                .isCamera(false)
                .compress(true)
                .maxSelectNum( 9 - pos)
                .forResult(100);
    }

    @Override
    public void takePhotoCallBack() {
    }

    @Override
    public void takePhotoCallBack(Intent data) {
        //图片选择结果回调
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Only the first selected item is uploaded, and only when it has a compressed path;
        // otherwise a toast shows and the progress is hidden.
        if (selectList != null && selectList.size() > 0 && !TextUtils.isEmpty(selectList.get(0).getCompressPath())) {
            // The upload runs on the io scheduler and its result is observed on the main thread.
            commitPhoto(new File(selectList.get(0).getCompressPath()))
                    .subscribeOn(Schedulers.io())
                    .compose(mView.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }

                        @Override
                        public void onNext(Response<BaseResponse<PhotoBean>> bean) {
                            if (bean != null && bean.body() != null && bean.body().getSuccess()) {
                                // On success the data is used without a null check, so a
                                // successful body must carry a PhotoBean.
                                mView.addImageFile(bean.body().getData().getFile());
                            }
                        }
                    });
        } else {
            ToastUtil.showShortStr("操作失败");
            mView.hideProgress();
        }
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // An empty or null selection hides the progress indicator without uploading.
        if (selectList != null && selectList.size() > 0) {
            // Each item with a compressed path becomes its own upload. flatMap runs them
            // concurrently and emits results in completion order, not in selection order. Progress
            // hides once every upload has completed.
            Observable.fromIterable(selectList)
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<LocalMedia>() {
                        @Override
                        public boolean test(LocalMedia localMedia) throws Exception {
                            return !TextUtils.isEmpty(localMedia.getCompressPath());
                        }
                    })
                    .flatMap(new Function<LocalMedia, ObservableSource<Response<BaseResponse<PhotoBean>>>>() {
                        @Override
                        public ObservableSource<Response<BaseResponse<PhotoBean>>> apply(LocalMedia localMedia) throws Exception {
                            return commitPhoto(new File(localMedia.getCompressPath()));
                        }
                    }).compose(mView.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }

                        @Override
                        public void onNext(Response<BaseResponse<PhotoBean>> bean) {
                            if (bean != null && bean.body() != null && bean.body().getSuccess()) {
                                mView.addImageFile(bean.body().getData().getFile());
                            }
                        }
                    });
        } else {
            mView.hideProgress();
        }
    }

    @Override
    public void compressImageFile(String file, File outFile) {
        // An empty or null path leaves outFile untouched.
        if (!TextUtils.isEmpty(file)) {
            Bitmap bitmap = BitmapUtil.CompresPhoto(file, 480, 800);
            BitmapUtil.SaveBitmapFile(bitmap, outFile);
        }
    }

    private Observable<Response<BaseResponse<PhotoBean>>> uploadImage(final File imageFile) {
        // A missing file fails this stream with IllegalArgumentException before any request is
        // built; inside the flatMap above, that error ends the whole batch through onError.
        if (!imageFile.exists()) {
            return Observable.error(new IllegalArgumentException());
        }

        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // The file is sent in a multipart part named image, under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
        // The raw cast lets the mapped stream be returned under the declared response type.
        return (Observable) uploadApi.requestUploadHealthImage(body).map(new ResponseFileSaver(imageFile));
    }

    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(final File imageFile) {
        return uploadImage(imageFile).subscribeOn(Schedulers.io())
                .map(response -> {
                    //更新截图
                    if (response.body() != null && response.body().getSuccess()) {
                        selectedPhotos.put(response.body().getData().getOriginFileName(), response.body().getData().getImageMax());
                        response.body().getData().setFile(imageFile);
                    }
                    return response;
                });
    }

    /**
     * 保存之前所有选中的图片
     */
    @Override
    public void initMap(List<String> images) {
        // A null list leaves the map unchanged; a repeated image overwrites its existing entry.
        if (images != null) {
            for (String image : images) {
                selectedPhotos.put(image, image);
            }
        }
    }

    @Override
    public List<String> getPhotos() {
        // Builds a new list of the values in insertion order; changing it does not affect
        // selectedPhotos.
        List<String> list = new ArrayList<>();
        if (selectedPhotos != null) {
            for (Map.Entry<String, String> entry : selectedPhotos.entrySet()) {
                list.add(entry.getValue());
            }
        }

        return list;
    }

    @Override
    public void deletePhoto(String fileName) {
        // Removes by key; a name that is not in the map is ignored.
        selectedPhotos.remove(fileName);
    }

    @Override
    public void queryDoubleGuideInfo(long taskBaseId) {
        // Ids of zero or below send no request.
        if (taskBaseId > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("businessId", String.valueOf(taskBaseId));
            // businessType is fixed at 1 in both popup queries.
            params.put("businessType", "1");
            ApiFactory.create(TicketApi.class).queryDoubleGuideInfo(params)
                    .compose(new DefaultTransformer<Response<BaseResponse<DoubleGuideEntity>>, BaseResponse<DoubleGuideEntity>>(mView.getViewActivity()) {
                        @Override
                        public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                            return false;
                        }
                    })
                    .compose(mView.bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResponse<DoubleGuideEntity>>(mView.getViewActivity()) {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(BaseResponse<DoubleGuideEntity> bean) {
                            if (bean != null && mView != null) {
                                mView.checkDoubleGuidePopup(bean);
                            }
                        }
                    });
        }
    }

    @Override
    public void queryDoubleRewardInfo(long taskBaseId) {
        if (taskBaseId > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("businessId", String.valueOf(taskBaseId));
            params.put("businessType", "1");
            ApiFactory.create(TicketApi.class).queryDoubleRewardInfo(params)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<DoubleRewardEntity>(mView.getViewActivity()) {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(DoubleRewardEntity bean) {
                            if (bean != null && mView != null) {
                                mView.checkDoubleRewardPopup(bean);
                            }
                        }
                    });
        }
    }

    @Override
    public void submit(long taskApplyId, String remark, long taskBaseId) {
        Map<String, String> submitParams = new HashMap<String, String>();
        submitParams.put("taskApplyId", String.valueOf(taskApplyId));
        // remark is sent as the condition parameter.
        submitParams.put("condition", remark);

        Map<String, String> taskParams = new HashMap<String, String>();
        // Recommendations are requested as the first page of 10 for the same task.
        taskParams.put("pageNum", "1");
        taskParams.put("pageSize", "10");
        taskParams.put("taskBaseId", String.valueOf(taskBaseId));

        // zip waits for both calls; a failed submit fails the whole result, while a failed
        // recommendation list is taken as none.
        Observable.zip(uploadApi.submitTask(submitParams)
                        .compose(new DefaultTransformer<>(mView.getViewActivity()))
                        .compose(mView.bindToLifecycle())
                , uploadApi.getRecommandTask(taskParams)
                        .compose(new DefaultTransformer<>(mView.getViewActivity()))
                        .onErrorReturnItem(new BaseResponse<>())
                        .compose(mView.bindToLifecycle())
                , new BiFunction<BaseResponse<SubmitResultResp>, BaseResponse<TaskListBean>, BaseResponse<SubmitZipResp>>() {
                    @Override
                    public BaseResponse<SubmitZipResp> apply(BaseResponse<SubmitResultResp> submitResultRespBaseResponse, BaseResponse<TaskListBean> taskListBeanBaseResponse) throws Exception {
                        // The combined response copies code, message and success from the submit
                        // response. For example, a successful submit with data S and list data L
                        // gives a successful SubmitZipResp(S, L). A failed submit keeps its own
                        // code and message and gets null data. If the list call failed, L comes
                        // from the empty BaseResponse put in by onErrorReturnItem.
                        BaseResponse<SubmitZipResp> baseResponse = new BaseResponse<>();
                        if (submitResultRespBaseResponse != null) {
                            baseResponse.setCode(submitResultRespBaseResponse.getCode());
                            baseResponse.setMsg(submitResultRespBaseResponse.getMsg());
                            baseResponse.setSuccess(submitResultRespBaseResponse.getSuccess());
                        } else {
                            // The -1 code and fixed message stand in when the submit response is
                            // null.
                            baseResponse.setCode(-1);
                            baseResponse.setMsg("请求失败");
                            baseResponse.setSuccess(false);
                        }
                        if (submitResultRespBaseResponse != null && submitResultRespBaseResponse.getSuccess()) {
                            SubmitZipResp submitZipResp = new SubmitZipResp(submitResultRespBaseResponse.getData()
                                    , taskListBeanBaseResponse.getData());
                            baseResponse.setData(submitZipResp);
                        } else {
                            baseResponse.setData(null);
                        }

                        return baseResponse;
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<SubmitZipResp>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden on error as well as on completion, so a failed submit
                        // does not leave it showing.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<SubmitZipResp> bean) {
                        // An unsuccessful result reaches no view callback.
                        if (bean != null && bean.getSuccess()) {
                            mView.successFinish(bean.getData());
                        }
                    }
                });
    }
}
