/*
 * Takes a photo with the camera or picks one locally, compresses it into photoFile, uploads it as
 * multipart and records each successful upload. takePhoto and takePhotoByLocal show progress and
 * start the pick with request codes 101 and 100. The matching callback must follow, since it reads
 * photoFile to compress, upload and hand the file to the view. uploadedPhotos maps each origin
 * file name to its uploaded image value; getPhotos lists the values in insertion order, and
 * initMap preloads existing paths so deletePhoto can remove them by key.
 */
package app.jobs.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.BitmapUtil;
import app.util.CameraUtil;
import app.util.ToastUtil;
import app.net.ApiFactory;
import app.jobs.net.api.JobApiService;
import app.util2.mvp.BasePresenter;
import ui.countdown.PhotoContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 摄像头拍照
 *
 */
public abstract class PhotoUploadPresenter<T extends PhotoContract.PhotoView> extends BasePresenter<T> implements PhotoContract.PhotoPresenter {

    /**
     * Shared between a start method and its callback; each new pick or capture replaces it.
     */
    public File photoFile;
    /**
     * Insertion order drives the order of getPhotos; a duplicate key replaces the value but keeps
     * its place.
     */
    public LinkedHashMap<String, String> uploadedPhotos = new LinkedHashMap<>();


    public Stack<String> photoPaths = new Stack<>();

    public JobApiService api;

    public PhotoUploadPresenter(T view) {
        super(view);
        api = ApiFactory.create(JobApiService.class);
    }

    @Override
    public void takePhoto(Activity calActivity) {
        mView.showProgress();
        photoFile = CameraUtil.takePhoto(calActivity, 101);
    }

    @Override
    public void takePhotoCallBack() {
        // A missing capture closes progress and starts no upload.
        if (photoFile == null || !photoFile.exists()) {
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
            return;
        }

        // Overwrites photoFile with the compressed bitmap before it is uploaded.
        compressImageFile(photoFile.getAbsolutePath(), photoFile);

        // Upload runs on the io scheduler set in commitPhoto, with results delivered on the main
        // thread; onNext passes the file to the view without checking the success flag.
        commitPhoto(photoFile).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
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
            public void onNext(Response<BaseResponse<PhotoBean>> baseResponseResponse) {
                mView.addImageFile(photoFile);
            }

        });
    }

    @Override
    public void takePhotoByLocal(Activity context) {
        mView.showProgress();
        photoFile = CameraUtil.takePhotoByLocal(context, 100);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent intent) {
        if (intent == null || "".equals(intent)) {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
            return;
        }
        if (photoFile == null) {
            // When no target file was prepared, one is created to receive the compressed copy.
            photoFile = CameraUtil.getImageFile(mView.getViewActivity());
        }
        String path = BitmapUtil.GetPhotoPath(mView.getViewActivity(), intent);
        // An unresolved path starts no upload, so the progress is closed here.
        if (!TextUtils.isEmpty(path)) {
            compressImageFile(path, photoFile);
            commitPhoto(photoFile).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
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
                public void onNext(Response<BaseResponse<PhotoBean>> baseResponseResponse) {
                    mView.addImageFile(photoFile);
                }

            });
        } else {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
        }
    }


    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file) {
        return uploadPhoto(file).subscribeOn(Schedulers.io())
                .map(response -> {
                    // This runs on the io thread, so uploadedPhotos is written off the main
                    // thread; only successful bodies are recorded.
                    if (response.body() != null && response.body().getSuccess()) {
                        uploadedPhotos.put(response.body().getData().getOriginFileName(),
                                response.body().getData().getImageMax());
                    }
                    return response;
                });
    }

    @Override
    public void compressImageFile(String filePath, File imgFile) {
        if (!TextUtils.isEmpty(filePath)) {
            // Scales with the bounds 500 and 800 and writes the result into imgFile; an empty path
            // leaves imgFile untouched.
            Bitmap bitmap = BitmapUtil.CompresPhoto(filePath, 500, 800);
            BitmapUtil.SaveBitmapFile(bitmap, imgFile);
        }
    }

    @Override
    public void deletePhoto(String key) {
        uploadedPhotos.remove(key);
    }

    @NonNull
    public List<String> getPhotos() {
        // Builds a new list each call; it is empty when nothing is recorded.
        List<String> files = new ArrayList<>();
        if (uploadedPhotos != null) {
            for (Map.Entry<String, String> next : uploadedPhotos.entrySet()) {
                files.add(next.getValue());
            }
        }
        return files;
    }

    @Override
    public void initMap(List<String> strings) {
        if (strings != null) {
            for (String path : strings) {
                // Preloaded entries use the path as both key and value, so deletePhoto takes that
                // same path.
                uploadedPhotos.put(path, path);
            }
        }
    }

    /**
     * 以 multipart 形式上传单张图片
     */
    private Observable<Response<BaseResponse<PhotoBean>>> uploadPhoto(File file) {

        if (!file.exists()) {
            // A missing file ends in an error that reaches the subscriber's onError.
            return Observable.error(new IllegalArgumentException());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The whole file is sent as the form part "image" under the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        return api.requestUploadHealthImage(body).map(new FileSaveFunction(file));
    }

    public static Response<BaseResponse<PhotoBean>> attachOriginFileName(File file, Response<BaseResponse<PhotoBean>> response) throws Exception {
        // Sets the origin name to the file's absolute path only when body and data are present,
        // and returns the same response.
        if (response.body() != null && response.body().getData() != null) {
            response.body().getData().setOriginFileName(file.getAbsolutePath());
        }
        return response;
    }
}
