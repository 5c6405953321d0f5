/*
 * Sends user feedback: submit stores the text and contact fields, then uploads the chosen images
 * one after another. The image URLs that come back are joined with commas, and only then is the
 * feedback form posted; on success the activity closes. takePhoto and takePhotoInLocal set
 * photoFile, and their callbacks compress the picture into that file and hand its path to the
 * view. submitQtsLog zips the logs and uploads them in the background, deleting the zip after a
 * confirmed success.
 */
package app.resume.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.api2.ApplyApi;
import app.util.BitmapUtil;
import app.util.CameraUtil;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.jobs.net.api.JobApiService;
import app.me.api.UserApi;
import app.main.customer.me.contract.FeedbackContract;
import app.util2.mvp.BasePresenter;
import app.net.ApiFactory;
import app.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenterContract {

    /**
     * 用户反馈接口
     */
    public UserApi feedbackApi;

    /**
     * 图片链接，以逗号隔开
     */
    public StringBuilder relatedImageBuilder;
    /**
     * content, contactInfo and contactType are written by submit and read later by sendFeedback,
     * which runs only after every asynchronous image upload has finished.
     */
    public String content;
    public String contactInfo;
    public int contactType;


    /**
     * 图片文件
     */
    public File photoFile;

    public FeedbackPresenter(FeedbackContract.FeedbackView view) {
        super(view);
        feedbackApi = ApiFactory.create(UserApi.class);
    }

    /**
     * The progress shown here is hidden in sendFeedback's onComplete. The builder is replaced on
     * each call, so URLs from an earlier submission never leak into this one.
     */
    private void uploadImages(List<String> relatedImages) {
        mView.showProgress();
        // 图片，以逗号隔开
        relatedImageBuilder = new StringBuilder();

        // 创建列表容纳待上传图片
        List<File> images = new ArrayList<>();

        // 添加要上传的图片
        if (relatedImages != null && relatedImages.size() > 0) {
            // Paths are wrapped in File objects without checking them; a file that does not exist
            // is rejected later by uploadImage and skipped.
            for (int i = 0; i < relatedImages.size(); i++) {
                images.add(new File(relatedImages.get(i)));
            }
        }

        // 上传图片列表
        if (ListUtil.isNotEmpty(images)) {
            // Starts the sequential upload chain at the first file; the chain itself ends by
            // calling sendFeedback.
            uploadImageFrom(images, 0);
        } else {
            sendFeedback();
        }
    }

    private void sendFeedback() {
        // 提交反馈
        Map<String, String> params = new HashMap<>();
        // The relatedImages key is left out entirely when no image upload produced a URL.
        if (!TextUtils.isEmpty(relatedImageBuilder)) {
            params.put("relatedImages", relatedImageBuilder.toString());
        }
        params.put("contactType", String.valueOf(contactType));
        params.put("contactContent", contactInfo);
        // The contact mobile comes from the locally stored phone, not from anything the user
        // typed.
        params.put("contactMobile", DBUtil.getPhone(mView.getViewActivity()));
        // The text goes through StringUtil2.emojiStr2Str before it is sent.
        params.put("content", StringUtil2.emojiStr2Str(content));

        feedbackApi.requestSubmitFeedback(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // A success toast is shown and the hosting activity is finished, so the
                        // screen closes as soon as the server accepts the feedback.
                        ToastUtil.showShortStr(R.string.me_feedback_success);
                        ((Activity) mView.getViewActivity()).finish();
                    }
                });
    }


    /**
     * 上传单个图片
     */
    private Observable<PhotoBean> uploadImage(File file) {
        // For a missing file, an error Observable is returned instead of a request;
        // uploadImageFrom's onError treats that the same as a failed upload.
        if (file.exists()) {
            //创建图片文件的请求体
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //创建包含文件的MultipartBody对象
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

            //请求上传
            JobApiService jobApi = ApiFactory.create(JobApiService.class);

            // The custom transformer judges failure only by the status flag and ignores the error
            // code. map then hands just the PhotoBean on to the subscriber.
            return jobApi.requestUploadHealthImage(body)
                    .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(mView.getViewActivity()) {

                        @Override
                        public boolean isErrorResponse(Integer errorCode, String errorMsg, Boolean status) {
                            return !status;
                        }

                    }).compose(mView.bindToLifecycle())
                    .map(BaseResponse::getData);

        } else {
            return Observable.error(new IllegalArgumentException());
        }

    }

    /**
     * Uploads files[index], and its callbacks start the upload for index + 1, so uploads run
     * strictly one at a time. For files A, B and C where B fails: A appends "urlA,", B is skipped,
     * and C appends "urlC", giving "urlA,urlC".
     */
    private void uploadImageFrom(final List<File> files, final int index) {
        this.uploadImage(files.get(index))
                .subscribe(new ToastObserver<PhotoBean>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull PhotoBean response) {
                        relatedImageBuilder.append(response.getImageMax());

                        // A comma is appended only while more files remain, so a successful last
                        // file ends the list without one.
                        if (index < files.size() - 1) {
                            relatedImageBuilder.append(",");
                            uploadImageFrom(files, index + 1);
                        } else {
                            sendFeedback();
                        }
                    }

                    // A failed upload does not stop the chain: the next file is tried, or the
                    // feedback is sent. super.onError then runs ToastObserver's default error
                    // handling.
                    @Override
                    public void onError(Throwable e) {
                        // 如果上传出错，不处理，继续上传
                        if (index < files.size() - 1) {
                            uploadImageFrom(files, index + 1);
                        } else {
                            sendFeedback();
                        }
                        super.onError(e);
                    }
                });

    }

    /**
     * 提交反馈
     */
    @Override
    public void submit(String content, List<String> relatedImages, int contactType, String contactInfo) {
        // Empty content shows a toast and returns before any field is changed or any upload
        // starts.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortStr(R.string.me_feedback_content_empty);
            return;
        }

        this.contactInfo = contactInfo;
        this.contactType = contactType;
        this.content = content;
        uploadImages(relatedImages);
    }

    /**
     * 提交报错日志
     *
     * @param phone 用户手机号
     */
    @Override
    public void submitQtsLog(String phone) {
        // Any exception while building the zip or the request parts is printed and swallowed, so
        // the caller never sees a failure.
        try {
            List<MultipartBody.Part> multiPartList = new ArrayList<>();
            // The zip name is the phone number joined to the current time in milliseconds by an
            // underscore.
            File file = new File(LogUtil.getLogZip(phone + "_" + System.currentTimeMillis()));

            // The request has three parts: the zip file, the mobile number, and the fixed platform
            // value "1".
            multiPartList.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)));
            multiPartList.add(MultipartBody.Part.createFormData("mobile", null, RequestBody.create(MediaType.parse("multipart/form-data"), phone)));
            multiPartList.add(MultipartBody.Part.createFormData("platform", null, RequestBody.create(MediaType.parse("multipart/form-data"), "1")));
            // The upload runs on the io scheduler and is not bound to the view lifecycle, so it
            // can finish after the screen has gone.
            ApiFactory.create(ApplyApi.class)
                    .uploadLog(multiPartList.toArray(new MultipartBody.Part[multiPartList.size()]))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Consumer<Response<BaseResponse>>() {
                                @Override
                                public void accept(Response<BaseResponse> response) throws Exception {
                                    // The local zip is deleted only when the HTTP call succeeded,
                                    // a body is present and its success flag is set.
                                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                                        LogUtil.clearZip();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePhoto() {
        // Request code 101 identifies the camera result. The returned photoFile is the target that
        // takePhotoCallBack later reads.
        photoFile = CameraUtil.takePhoto((Activity) mView.getViewActivity(), 101);
    }

    @Override
    public void takePhotoCallBack() {
        // The captured image is recompressed with BitmapUtil.CompresPhoto (500, 640) and written
        // back into the same photoFile before its path goes to the view.
        if (photoFile != null && photoFile.exists()) {
            //重新压缩并保存图片
            Bitmap bitmap = BitmapUtil.CompresPhoto(photoFile.getAbsolutePath(), 500, 640);
            CameraUtil.saveBitmapFile(bitmap, photoFile);

            mView.addImage(photoFile.getPath());
        } else {
            ToastUtil.showShortStr(R.string.me_feedback_file_not_exist);
        }
    }

    @Override
    public void takePhotoInLocal() {
        // Request code 100 identifies the gallery result, and photoFile is kept as the destination
        // for the compressed copy.
        photoFile = CameraUtil.takePhotoByLocal((Activity) mView.getViewActivity(), 100);
    }

    @Override
    public void takePhotoInLocalCallBack(Intent data) {
        if (data == null) {
            ToastUtil.showShortStr(R.string.me_feedback_choose_photo_failure);
            return;
        }

        // When no destination file was prepared beforehand, a new one is taken from
        // CameraUtil.getImageFile.
        if (photoFile == null) {
            photoFile = CameraUtil.getImageFile(mView.getViewActivity());
        }

        // 选择的图片路径
        String path = BitmapUtil.GetPhotoPath(mView.getViewActivity(), data);
        // An empty picked path adds nothing and shows no message. Otherwise the image is
        // compressed with (480, 800) into photoFile and that file's path is added.
        if (!TextUtils.isEmpty(path)) {
            BitmapUtil.SaveBitmapFile(BitmapUtil.CompresPhoto(path, 480, 800), photoFile);
            mView.addImage(photoFile.getPath());
        }
    }
}
