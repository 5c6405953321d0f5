/*
 * Shows the user's resume photos, lets them pick more from the gallery or camera, uploads them,
 * and deletes photos on the server. `photoList` is the shared state and mirrors the tiles in
 * `photoLayout`; entries are matched by `getImageMax()`. The user's picks come back through
 * `onActivityResult`. Each file is uploaded on its own, and the results are zipped into one list.
 * Their `imageMax` values are then sent together to the album endpoint, and only the beans the
 * server returns are added to the list and the layout. Closing or confirming posts an
 * `UploadImgEvent` and finishes the screen, and a `FinishEvent` on the bus also finishes it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.component.dialog.BottomWithTipsDialog;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.entity.ResumeBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.event.UploadImgEvent;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseActivity;

import com.app.common.event.FinishEvent;
import app.util.DensityUtil;
import com.app.common.util.ImageEngineUtil;
import app.util.ListUtil;
import app.util.ScreenUtil2;
import app.util.ToastUtil;
import app.net.ApiFactory;
import app.jobs.net.api.JobApiService;
import image.viewer.ImageViewBuilder;
import app.eventbus.QEventBus;
import analytics.click.EventTracker;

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

import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Any change to the photos must update both `photoList` and `photoLayout`, or later deletes and
 * the selection limit will go wrong.
 */
public class UploadPhotoActivity extends BaseActivity {
    public SelectPhotoLayout photoLayout;
    public LinearLayout selectPhotoContainer;
    public TextView bottomActionView;
    public IconFontTextView closeIcon;
    /**
     * `displayResumeImages` replaces this whole list with the server's list. Its size caps how
     * many more photos `openGallery2` lets the user pick.
     */
    public List<PhotoBean> photoList = new ArrayList<>();
    /**
     * Holds the `FinishEvent` bus subscription; `onDestroy` disposes it.
     */
    public Disposable loadDisposable;
    /**
     * `showProgress` and `hideProgress` do nothing while this is null.
     */
    public LoadingView loadingDialog;

    public TrackPositionIdEntity trackPosition;

    @Override
    public int getLayoutId() {
        return R.layout.layout_apply_upload_img_act;
    }

    /**
     * Clears the picture selector's cached image files for the given context; a null context is
     * ignored.
     */
    public void deleteCacheDirFile(Context mContext) {
        if (mContext == null) {
            return;
        }
        PictureFileUtils.deleteCacheDirFile(mContext, PictureMimeType.ofImage());
    }

    /**
     * Deletes the photo on the server by its `userImageId`. The view `v` is passed through to
     * `removeView` so that tile can be removed from the layout.
     */
    public void deletePhoto(final View v, final PhotoBean photoBean) {
        showProgress();
        ApiFactory.create(JobApiService.class)
                .delPhoto(Integer.toString(photoBean.getUserImageId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(this) {
                    @Override
                    public void onNext(Response<BaseResponse> baseResponseResponse) {
                        // Both the HTTP status and the body's success flag must hold. Otherwise
                        // nothing is removed locally, so the list still matches the server.
                        if (baseResponseResponse.isSuccessful() && baseResponseResponse.body().getSuccess()) {
                            removeView(v ,photoBean);
                            ToastUtil.showShortStr("删除成功");
                        }
                    }

                    @Override
                    public void onComplete() {

                        // Progress is hidden here, after the single response has been handled.
                        hideProgress();
                    }
                });
    }

    public void initSelectPhoto() {
        photoLayout = findViewById(R.id.laySelectPhoto);
        selectPhotoContainer = findViewById(R.id.llSelectPhoto);
        bottomActionView = findViewById(R.id.tvBottomAction);
        closeIcon = findViewById(R.id.iftClose);
        bottomActionView.setText("确定");
        selectPhotoContainer.setVisibility(View.VISIBLE);
        // Immersed mode lets content draw under the status bar, so the top padding adds the status
        // bar height to 29dp. For example, a 24px status bar at density 3 gives 24 + 87 = 111px.
        selectPhotoContainer.setPadding(DensityUtil.dp2px(this, 16), ScreenUtil2.getStatusBarHeight(this) + DensityUtil.dp2px(this, 29), DensityUtil.dp2px(this, 16), 0);
        if (photoList == null) {
            photoList = new ArrayList<>();
        }

        // Closing also posts `UploadImgEvent`, the same as confirming, so listeners are notified
        // either way.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                finish();
                QEventBus.getInstance().post(new UploadImgEvent());
            }
        });
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                // The camera tile opens the gallery picker, which itself offers the camera.
                openGallery2();
            }

            @Override
            public void onPhotoClick(ImageView v, List<String> data, int pos) {
                // `images()` takes an `ArrayList`, so `data` is cast. The preview opens at `pos`,
                // animates from `v` and hides the save button.
                ImageViewBuilder.ImageViewer
                        .with(UploadPhotoActivity.this)
                        .images((ArrayList<String>) data)
                        .index(pos)
                        .isShowSave(false)
                        .show(v);
            }

            @Override
            public boolean onPhotoDelete(View v, String url) {
                // Every branch returns true. The tile is removed only after the server confirms,
                // inside `removeView`.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showShortStr("删除失败");
                    return true;
                }
                PhotoBean findPhotoBean = null;
                // The loop has no break, so if two entries share a URL the last one is chosen.
                for (int i = 0; i < photoList.size(); i++) {
                    if ((photoList.get(i).getImageMax().equals(url))) {
                        findPhotoBean = photoList.get(i);
                    }
                }
                if (findPhotoBean == null) {
                    ToastUtil.showShortStr("删除失败");
                    return true;
                }
                deletePhoto(v, findPhotoBean);
                return true;
            }
        });

        //确认
        bottomActionView.setOnClickListener(view -> {
            // The photos are already on the server by now, so confirming only notifies listeners
            // and closes.
            QEventBus.getInstance().post(new UploadImgEvent());

            finish();
        });

    }

    @Override
    public void initView() {
        // Immersed mode is set before `initSelectPhoto`, whose padding assumes content sits under
        // the status bar.
        ScreenUtil2.setImmersedMode(this, true);
        initSelectPhoto();
        observeFinishEvent();
        loadUserResume();
        setBottomActionEnable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, so the selection list is never read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 188 is the request code `openGallery2` passes to `forResult`.
            case 188:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ListUtil.isEmpty(selectList)) {
                    break;
                }
                List<String> photos = new ArrayList<>();
                for (LocalMedia mLocalMedia : selectList) {
                    // `compress(true)` in `openGallery2` makes the compressed path the file to
                    // upload.
                    photos.add(mLocalMedia.getCompressPath());
                }
                selectPhotoslCallBack(photos);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the bus subscription stops a later `FinishEvent` from calling `finish` on a
        // destroyed activity.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    /**
     * Removes only the first entry whose `imageMax` matches, then drops the tile for that URL from
     * the layout.
     */
    public void removeView(final View v, PhotoBean photoBean) {

        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).getImageMax().equals(photoBean.getImageMax())) {
                photoList.remove(i);
                break;
            }
        }
        photoLayout.deletePhotoView(v, photoBean.getImageMax());
    }

    /**
     * Builds one upload per file that exists. Zip waits for all of them and emits a single list in
     * the original order, and one failed upload fails the whole batch into `onError`. If no file
     * exists the source list is empty, and zip completes without emitting, so no album request is
     * made.
     */
    public void selectPhotoslCallBack(final List<String> photos) {
        showProgress();
        if (ListUtil.isEmpty(photos)) {
            return;
        }
        List<Observable<PhotoBean>> listObservables = new ArrayList<>();
        File imgFile;
        for (String url : photos) {
            imgFile = new File(url);
            // Paths that no longer exist on disk are skipped rather than sent.
            if (imgFile.exists()) {
                Observable<PhotoBean> uploadSingleObservable = uploadHealthImage(imgFile);
                listObservables.add(uploadSingleObservable);
            }
        }
        Observable.zip(listObservables, new Function<Object[], ArrayList<PhotoBean>>() {
            @Override
            public ArrayList<PhotoBean> apply(Object[] objects) throws Exception {
                ArrayList<PhotoBean> imageList = new ArrayList<>();
                for (Object object : objects) {
                    if (object instanceof PhotoBean) {
                        imageList.add((PhotoBean) object);
                    }
                }
                return imageList;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<ArrayList<PhotoBean>>(this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgress();
                    }

                    // On the success path, progress is hidden by `uploadAlbumPhotos`' `onComplete`
                    // instead.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ArrayList<PhotoBean> value) {
                        ArrayList<PhotoBean> imagePaths = value;
                        if (ListUtil.isEmpty(value)) {
                            return;
                        }
                        int size = imagePaths.size();
                        // Joins the `imageMax` values with commas. For example, a, b and c become
                        // "a,b,c" with a size of 3, and the size is later compared with what the
                        // server keeps.
                        StringBuilder ids = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            ids = ids.append(imagePaths.get(i).getImageMax());

                            if (i < size - 1) {
                                ids = ids.append(",");
                            }
                        }
                        uploadAlbumPhotos(ids.toString(), size);
                    }
                });

    }

    /**
     * Subscribes only when no live subscription exists, so repeated calls don't stack handlers.
     */
    private void observeFinishEvent() {
        if (loadDisposable == null || loadDisposable.isDisposed()) {
            loadDisposable = QEventBus.getInstance().toObservable(this, FinishEvent.class).subscribe(new Consumer<FinishEvent>() {
                @Override
                public void accept(FinishEvent finishEvent) throws Exception {
                    // Skips `finish` if the activity is already finishing.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Requests the resume with no parameters. `bindToLifecycle` ties the request to this
     * activity's lifecycle, and `getData` unwraps the body before the resume's images are shown.
     */
    private void loadUserResume() {
        ApiFactory.create(JobApiService.class)
                .getUserResumeDetail(new HashMap<String, String>())
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ResumeBean>(this) {
                    @Override
                    public void onNext(ResumeBean resumeBean) {
                        displayResumeImages(resumeBean);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * `photoList` becomes the resume's own `userImages` list, so local adds and removes change
     * that same list.
     */
    private void displayResumeImages(ResumeBean resumeBean) {
        photoList = resumeBean.userImages;

        List<String> urlList = new ArrayList<>();
        for (PhotoBean photoBean : resumeBean.userImages) {
            urlList.add(photoBean.getImageMax());
        }
        // The tiles are added from an idle handler, once the main thread's message queue has
        // drained.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                for (String item : urlList) {
                    photoLayout.addLocalPath(item);
                }
                // Returning false removes the handler after this one run, so the tiles are added
                // once.
                return false;
            }
        });

    }

    /**
     * Lets the user pick up to 9 photos in total. For example, with 4 already present
     * `maxSelectNum` is 5. A null list counts as 0.
     */
    private void openGallery2() {
        int localPicSize = 0;
        if (photoList == null) {
            localPicSize = 0;
        } else {
            localPicSize = photoList.size();
        }
        // The result comes back to `onActivityResult` under request code 188, with compressed
        // files at quality 70.
        PictureSelector.create(UploadPhotoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .isWeChatStyle(true)
                .isOriginalImageControl(false)
                .maxSelectNum(9 - localPicSize)
                .imageSpanCount(3)
                .loadImageEngine(ImageEngineUtil.createGlideEngine())
                .isCamera(true)
                .compress(true)
                .compressFocusAlpha(false)
                .compressQuality(70)
                .minimumCompressSize(50)
                .forResult(188);
    }

    /**
     * Sends the joined paths to the album endpoint. Each bean the server returns is added through
     * `updatePhoto`.
     */
    private void uploadAlbumPhotos(String path, final int count) {
        ApiFactory.create(JobApiService.class)
                .requestUploadAlbumNew(path)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new ToastObserver<BaseResponse<List<PhotoBean>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<PhotoBean>> resume) {
                        if (resume.getSuccess()) {
                            if (resume.getData() != null) {
                                for (PhotoBean item : resume.getData()) {
                                    updatePhoto(item);
                                }
                                // The server may keep fewer than it was sent. For example, 5 sent
                                // and 3 returned gives 2, which the toast reports as filtered out.
                                int dResult = count - resume.getData().size();
                                if (dResult > 0) {
                                    ToastUtil.showShortStr("AI智能过滤" + dResult + "张不合适的照片");
                                }

                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This is where progress is hidden after a successful upload batch.
                        hideProgress();
                    }
                });
    }

    /**
     * Wraps the file as a multipart form part named "image" with its file name. The override
     * treats any response whose success flag is false as an error, so that upload fails the zip in
     * `selectPhotoslCallBack`.
     */
    private Observable<PhotoBean> uploadHealthImage(File imgFile) {
        if (!imgFile.exists()) {
            // Returns an error stream rather than throwing, so a missing file fails through Rx
            // like any other upload.
            return Observable.error(new IllegalArgumentException());
        }
        //一、申明要上传的文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part userHeadimg = MultipartBody.Part.createFormData("image", imgFile.getName(), requestBody);
        return ApiFactory.create(JobApiService.class)
                .requestUploadHealthImage(userHeadimg)
                .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(this) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return !success;
                    }
                }).map(BaseResponse::getData);
    }

    /**
     * Keeps `photoList` and the layout in step when adding one photo.
     */
    public void updatePhoto(PhotoBean bean) {

        photoList.add(bean);
        photoLayout.addLocalPath(bean.getImageMax());
    }

    private void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
    }

    /**
     * Enabled uses the theme's button text colour; disabled uses plain white.
     */
    public void setBottomActionEnable(boolean enable) {
        bottomActionView.setEnabled(enable);
        if (enable) {
            bottomActionView.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_button_text));
        } else {
            bottomActionView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }


    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPosition = trackPositionIdEntity;
    }

    /**
     * `showProgress` and `hideProgress` call this loading UI. It also serves as the bottom
     * dialog's callback.
     */
    public interface LoadingView extends BottomWithTipsDialog.Callback {
        void showLoading();

        void dismissLoading();
    }
}
