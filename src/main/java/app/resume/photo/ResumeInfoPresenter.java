/*
 * Handles the network side of a resume-editing screen: choosing or shooting a photo, compressing
 * it, uploading it to the album, deleting album photos, fetching a completion percentage and
 * saving base profile fields. A photo flow starts with takePhoto or takePhotoByLocal. Either one
 * shows progress and stores the target file in photoFile. The matching callback compresses into
 * that same file and calls uploadAlbum, which chains commitPhoto's upload into the album request
 * and passes each returned PhotoBean to the view. uploadedPhotos is the shared record of image
 * URLs: initMap seeds it, commitPhoto adds to it, both deletePhoto forms remove from it, and
 * getPhotos reads it.
 */
package app.resume.photo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ToastUtil;
import app.util.BitmapUtil;
import app.util.CameraUtil;
import app.pay.presenter.RequestPresenter;
import app.resume.contract.ResumeContract;
import app.net.ApiFactory;
import app.me.api.UserApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ResumeInfoPresenter extends RequestPresenter<ResumeContract.View2> implements ResumeContract.Presenter{
    /**
     * Created once in the constructor through ApiFactory; every request in this presenter goes
     * through it.
     */
    public UserApi resumeApi;
    /**
     * Maps a key to an uploaded image URL, kept in insertion order so getPhotos returns images in
     * the order they were added. Every photo is keyed by its own URL (imageMax), so deletePhoto
     * finds freshly uploaded photos too.
     */
    public LinkedHashMap<String, String> uploadedPhotos = new LinkedHashMap<>();
    public Stack<String> pendingPhotos = new Stack<>();
    /**
     * Shared between a capture step and its callback: takePhoto and takePhotoByLocal set it, the
     * callbacks compress into it, and uploadAlbum uploads it and gives it to addImageFile after
     * success. A second capture before the callback replaces it.
     */
    public File photoFile;

    public ResumeInfoPresenter(ResumeContract.View2 view) {
        super(view);
        resumeApi = ApiFactory.create(UserApi.class);
    }

    /**
     * Wraps the file as a multipart part named "image" and posts it. A missing file fails the
     * stream at once with IllegalArgumentException, so no request is sent. No scheduler is set
     * here, so callers choose the thread.
     */
    private Observable<Response<BaseResponse<PhotoBean>>> uploadImage(File file){
        if(!file.exists()){
            return Observable.error(new IllegalArgumentException());
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image",file.getName(),body);
        return resumeApi.requestUploadHealthImage(part)
                .map(it -> {
                    // keep the local path so the uploaded image can be matched to its file
                    if (it.body() != null && it.body().getData() != null) {
                        // Links the server image back to the file it came from.
                        it.body().getData().setOriginFileName(file.getAbsolutePath());
                    }
                    return it;
                });

    }

    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file) {
        return uploadImage(file)
                .subscribeOn(Schedulers.io())
                .map(it -> {
                    if (it.body() != null && it.body().getSuccess()) {
                        uploadedPhotos.put(it.body().getData().getImageMax(),it.body().getData().getImageMax());
                    }
                    return it;
                });

    }


    @Override
    public void compressImageFile(String filePath,File file) {
        if(!TextUtils.isEmpty(filePath)) {
            BitmapUtil.SaveBitmapFile(BitmapUtil.CompresPhoto(filePath, 500, 800), file);
        }
    }

    /**
     * Chains the upload into requestUploadAlbum using the server's imageMax, so the album call
     * only runs after a successful upload that returned data. Any failure becomes a
     * BusinessException carrying the HTTP code and message, which ToastObserver handles. The
     * result is observed on the main thread because it updates the view.
     */
    private void uploadAlbum() {
        commitPhoto(photoFile).flatMap(it -> {
            if (it.isSuccessful() && it.body().getSuccess()) {
                if (it.body().getData() != null) {
                    return resumeApi.requestUploadAlbum(it.body().getData().getImageMax());
                } else {
                    return Observable.error(new BusinessException(it.code(),it.message()));
                }
            } else {
                return Observable.error(new BusinessException(it.code(), it.message()));
            }
                }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse<List<PhotoBean>>>>(mView.getViewActivity()){
                    @Override
                    public void onNext(Response<BaseResponse<List<PhotoBean>>> it) {
                        if(it.isSuccessful() && it.body().getSuccess()){
                            if(it.body().getData()!=null) {
                                for(PhotoBean bean:it.body().getData()) {
                                    mView.updateList(bean);
                                }
                            }
                            // Runs once per successful album response, even when the returned list
                            // is null or empty.
                            mView.addImageFile(photoFile);
                        }
                    }
                    @Override
                    public void onComplete() {
                        // Progress shown by takePhoto or takePhotoByLocal is hidden here once the
                        // chain completes.
                        mView.hideProgress();
                    }
        });
    }


    @Override
    public void deletePhoto(String key) {
        mView.showProgress();
        resumeApi.delPhoto(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse> response) {
                        if(response.isSuccessful() && response.body().getSuccess()){
                            uploadedPhotos.remove(key);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getPercentage(){
        // Sends an empty parameter map through composeRequest from RequestPresenter. Only a
        // successful response reaches showPercentage, and no progress is shown for this call.
        composeRequest(resumeApi.getSimpleInfo(new HashMap<>())).subscribe(new ToastObserver<BaseResponse<SimpleInfoResp>>(mView.getViewActivity()) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(BaseResponse<SimpleInfoResp> response) {
                if(response.getSuccess()){
                    mView.showPercentage(response.getData());
                }
            }
        });
    }

    @NonNull
    public List<String> getPhotos() {
        List<String> photos = new ArrayList<>();
        if(uploadedPhotos != null){
            Iterator<Map.Entry<String, String>> iterator = uploadedPhotos.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                photos.add(next.getValue());
            }
        }
        return photos;
    }

    @Override
    public void initMap(List<String> data) {
        if(data != null){
            for(String imageUrl:data){
                uploadedPhotos.put(imageUrl,imageUrl);
            }
        }
    }

    @Override
    public void takePhoto(Activity activity) {
        mView.showProgress();
        photoFile = CameraUtil.takePhoto(activity, 101);
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
        mView.showProgress();
        photoFile = CameraUtil.takePhotoByLocal(activity, 100);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        // A null Intent shows a failure toast and hides the progress started by takePhotoByLocal.
        if(data != null && !"".equals(data)){
            if(photoFile == null) {
                photoFile = CameraUtil.getImageFile(mView.getViewActivity());
            }
            String takePhotoPath = BitmapUtil.GetPhotoPath(mView.getViewActivity(), data);
            // If the path cannot be resolved, nothing is uploaded and the progress shown in
            // takePhotoByLocal is hidden.
            if(!TextUtils.isEmpty(takePhotoPath)){
                compressImageFile(takePhotoPath,photoFile);
                uploadAlbum();
            }else{
                mView.hideProgress();
            }
        }else{
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
        }

    }

    @Override
    public void takePhotoCallBack() {
        if(photoFile!=null && photoFile.exists()) {
            compressImageFile(photoFile.getAbsolutePath(), photoFile);
            uploadAlbum();
        }else{
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
        }
    }


    @Override
    public void updateBaseInfo(String headImg, String name, String mobile, String sex, String email, String introduction, int profession,
                               String birthday, int openResume, @Nullable String wechat, @Nullable String qq) {
        Map<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(headImg)) {
            map.put("headImg", headImg);
        }
        if(!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if(!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if(!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if(!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if(!TextUtils.isEmpty(introduction)) {
            map.put("introduction", introduction);
        }
        if(!TextUtils.isEmpty(birthday)){
            map.put("birthday",birthday);
        }
        if(!TextUtils.isEmpty(wechat)){
            map.put("wechatContact",wechat);
        }
        if(!TextUtils.isEmpty(qq)){
            map.put("qqContact",qq);
        }
        // Sent as decimal strings, so 3 becomes "3".
        if(profession != 0){
            map.put("profession",profession+"");
        }
        if(openResume != 0){
            map.put("openResume",openResume+"");
        }

        composeRequest(resumeApi.updateResumeBaseData(map))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                }).subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onBusinessError(BusinessException e) {
                // Business error code 4007 goes to showSexFail with the server's message. Any
                // other code falls back to ToastObserver's default handling.
                if(e.getCode() == 4007){
                    mView.showSexFail(e.getMsg());
                }else {
                    super.onBusinessError(e);
                }
            }

            @Override
            public void onNext(BaseResponse<UserBean> response) {
                // On success, the server's message is toasted and the returned UserBean is handed
                // to the view.
                if(response.getSuccess()){
                    ToastUtil.showShortStr(response.getMsg());
                    mView.showResumeBaseDataUpdate(response.getData());
                }
            }
        });
    }

    @Override
    public void updateBaseInfo(boolean isAutoSave,String headImg, String name, String mobile, String sex, String email, String introduction, int profession,
                               String birthday, int openResume, @Nullable String wechat, @Nullable String qq) {
        Map<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(headImg)) {
            map.put("headImg", headImg);
        }
        if(!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if(!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if(!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if(!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if(!TextUtils.isEmpty(introduction)) {
            map.put("introduction", introduction);
        }
        if(!TextUtils.isEmpty(birthday)){
            map.put("birthday",birthday);
        }
        if(!TextUtils.isEmpty(wechat)){
            map.put("wechatContact",wechat);
        }
        if(!TextUtils.isEmpty(qq)){
            map.put("qqContact",qq);
        }
        if(profession != 0){
            map.put("profession",profession+"");
        }
        if(openResume != 0){
            map.put("openResume",openResume+"");
        }

        composeRequest(resumeApi.updateResumeBaseData(map))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                }).subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                mView.hideProgress();
            }

            @Override
            public void onBusinessError(BusinessException e) {
                if(e.getCode() == 4007){
                    mView.showSexFail(e.getMsg());
                }else {
                    super.onBusinessError(e);
                }
            }

            @Override
            public void onNext(BaseResponse<UserBean> response) {
                if(response.getSuccess()){
                    ToastUtil.showShortStr(response.getMsg());
                    mView.autoSave(isAutoSave);
                    mView.showResumeBaseDataUpdate(response.getData());
                }
            }
        });
    }

    /**
     * Deletes on the server by the bean's userImageId as decimal text, so 42 becomes "42". The
     * local map entry is removed by imageMax, the URL key, instead. On success, the view removes
     * target and a toast is shown.
     */
    public void deletePhoto(View target, PhotoBean photoBean) {
        mView.showProgress();
        resumeApi.delPhoto(Integer.toString(photoBean.getUserImageId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse> response) {
                        if(response.isSuccessful() && response.body().getSuccess()){
                            // Matches entries added by initMap and by commitPhoto alike.
                            uploadedPhotos.remove(photoBean.getImageMax());
                            mView.removeView(target,photoBean);
                            ToastUtil.showShortStr("删除成功");
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
