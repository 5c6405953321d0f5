/*
 * Lets a user edit basic resume fields (avatar, name, gender, profession and birthday) and shows
 * the phone number read-only. The presenter loads a UserEntity into the form through showUserInfo.
 * Four filled flags, one per editable field, decide whether the save button is enabled, and save
 * sends every field through presenter.updateBaseInfo. A new avatar goes through several steps: an
 * action sheet, then a permission check, then camera or gallery, then a crop, then a compressed
 * multipart upload, and then the same updateBaseInfo call with the returned image URL. photoFile
 * and imagePath carry the picture between these asynchronous steps, and onActivityResult routes
 * each step by its request code.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.obdatix.common.component.CommonBottomDialog;
import com.obdatix.common.component.dialog.resume.ResumeAgeEditDialog;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.yalantis.ucrop.UCrop;

import app.util.PictureSelectUtils;
import app.util.ServiceChatUtil;
import app.util.KeyboardUtil;
import app.util.ToastUtil;
import app.util.PermissionHelper;
import app.util.TrackHelper;
import app.util.StringUtil2;
import app.util.CameraUtil;
import app.core.common.util.ImageCompressUtil;
import app.core.common.widget.PermissionTipPopup;
import app.core.customer.me.presenter.UserInfoPresenter;
import app.me.api.UserApi;
import app.core.customer.me.contract.UserResumeContract;
import app.net.ApiFactory;
import app.util2.permission.PermissionCallback2;
import com.obdatix.widget.dialog.sheet.ActionSheet;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderProvider;
import core.lib.tracker.click.auto.aspect.ClickTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the contract's view and as the click listener for its own rows. It is also the
 * Handler.Callback that closes the warning popups when the delayed messages 101 and 102 arrive.
 */
public class UserResumeFragment extends AbsFragment<UserResumeContract.Presenter> implements UserResumeContract.View, View.OnClickListener, Handler.Callback {
    public PermissionTipPopup permissionPopup;
    /**
     * The three request codes route onActivityResult to capture, pick or crop handling, so they
     * must stay distinct from each other.
     */
    public static final int REQUEST_TAKE_PHOTO = 113;
    public static final int REQUEST_PICK_PHOTO = 114;
    public static final int REQUEST_CROP_PHOTO = 119;
    /**
     * Shared by the capture, crop and upload steps and reassigned along the way; when the crop
     * result arrives it points at the crop output, which uploadAvatar reads.
     */
    public File photoFile;
    public ImageView avatar;
    /**
     * Stays empty until a camera or gallery result arrives; uploadAvatar refuses to upload while
     * it is empty.
     */
    public String imagePath = "";
    public View rootView;
    public Context context;
    public EditText nameEdit;
    public Button saveButton;
    public LinearLayout headItemLayout, sexLayout, professionLayout, birthdayLayout;
    public TextView sexText, birthdayText, phoneText, headTipsText, professionText;
    /**
     * Shown in the confirmation dialog that appears before a birthday can be changed.
     */
    public String ageEditTip = "为保证报名信息准确\n只能修改一次年龄哦～";
    public String name = "";           //姓名
    public String reserved;           //预留字段
    public String gender;             //性别
    /**
     * 0 means nothing chosen, and isProfessionValid rejects it; 1, 2 and 5 are the codes set by
     * the dialog and read back in showUserInfo.
     */
    public int profession = 0;          //职业
    public String birthday = "";;       //生日
    public String headImageUrl;       //头像地址
    /**
     * updateSubmitButton enables saving only when all four flags below are true.
     */
    public boolean nameFilled;        //姓名是否填写
    public boolean genderFilled;      //性别是否填写
    public boolean professionFilled;  //职业是否填写
    public boolean birthdayFilled;    //生日是否填写
    /**
     * Every TrackHelper call in this fragment passes this same position object.
     */
    public TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1304L, 1001L);
    public Handler handler;            //延时关闭提示弹窗
    public NameWarnPopupWindow nameWarnPopup; //姓名警告Popup
    public NameWarnPopupWindow ageWarnPopup;
    public BirthdayListener birthdayListener;
    public CommonBottomDialog genderDialog, professionDialog;
    public UserEntity userEntity;
    public SelectDayPop dayPop;//生日选择框

    /**
     * The context field is the host activity, and later code casts it to UserResumeActivity to
     * request permissions. The new presenter is not stored here, so initView's presenter.task()
     * relies on that construction having linked it to this view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        new UserInfoPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates and wires the layout once and reuses it when the view is recreated, so
        // listeners and dialogs are not created twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_userinfo_fragment, container, false);
            initView(rootView);
        }
        // A cached view may still be attached to its previous container; detaching it first avoids
        // the error Android raises when a view that already has a parent is added again.
        if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the page event again on every resume, not only the first time.
        TrackHelper.statisticEventActionP(trackPosition, 1L);
    }

    private void initView(View rootView) {
        // The handler must exist before the name watcher can call validateName, which posts to it.
        handler = new Handler(this);
        avatar = rootView.findViewById(R.id.avatar);
        nameEdit = rootView.findViewById(R.id.ed_name);
        sexText = rootView.findViewById(R.id.sex_content);
        birthdayText = rootView.findViewById(R.id.tv_birthday);
        professionText = rootView.findViewById(R.id.profession_content);
        phoneText = rootView.findViewById(R.id.tv_phone);
        headTipsText = rootView.findViewById(R.id.resume_head_tips);
        headItemLayout = rootView.findViewById(R.id.ll_resume_head_item);
        sexLayout = rootView.findViewById(R.id.ll_sex);
        professionLayout = rootView.findViewById(R.id.ll_profession);
        birthdayLayout = rootView.findViewById(R.id.ll_birthday);
        sexLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);

        avatar.setImageResource(R.drawable.resume_default_head);
        saveButton = rootView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        headItemLayout.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // Picking a birthday updates the label, the field and the flag, then re-evaluates the save
        // button.
        setOnSetBirthdayListener(birthDay -> {
            birthdayText.setText(birthDay);
            birthday = birthDay;
            birthdayFilled = true;
            updateSubmitButton();
        });

        //性别选择器设置
        genderDialog = new CommonBottomDialog(context);
        genderDialog.setDateSet(new String[]{
                getString(R.string.me_resume_gender_male),
                getString(R.string.me_resume_gender_female)
        });
        // The chosen label is compared with the same string resources used in setDateSet to get
        // the API value; a label that matches neither leaves gender unchanged.
        genderDialog.setBottomListener(selectGender -> {
            sexText.setText(selectGender);
            genderFilled = true;
            if (getString(R.string.me_resume_gender_male).equals(selectGender)) {
                gender = "MALE";
            } else if (getString(R.string.me_resume_gender_female).equals(selectGender)) {
                gender = "FEMALE";
            }
            updateSubmitButton();
        });

        //职业选择器设置
        professionDialog = new CommonBottomDialog(context);
        professionDialog.setDateSet(new String[]{
                getString(R.string.me_resume_profession_student),
                getString(R.string.me_resume_profession_worker),
                "自由职业"
        });
        // Maps the chosen label to a profession code: student gives 1, full-time work gives 2 and
        // the freelance item gives 5.
        professionDialog.setBottomListener(selectProfession -> {
            professionText.setText(selectProfession);
            professionFilled = true;
            if (getString(R.string.me_resume_profession_student).equals(selectProfession)) {
                profession = 1;//职业:在校学生
            } else if (getString(R.string.me_resume_profession_worker).equals(selectProfession)) {
                profession = 2;//职业:全职工作
            } else if ("自由职业".equals(selectProfession)) {
                profession = 5;//职业:自由职业
            }
            updateSubmitButton();
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Clearing the field makes nameFilled false, and validateName
                // also shows the warning then, because an empty string fails the pattern.
                name = s.toString();
                nameFilled = !TextUtils.isEmpty(name);
                updateSubmitButton();
                validateName();
            }
        });
        // Called last so the loaded data can fill views that are already bound.
        presenter.task();
    }

    /**
     * 检查内外存储的权限
     */
    private void checkStoragePermissionAndUpload() {
        // Only API 30 and above check write-storage permission before uploading; on older systems
        // it uploads straight away. Request code 105 goes to the host activity, and a denial only
        // shows a toast.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!PermissionHelper.INSTANCE.isPermissionGranted(getContext(), PermissionComplianceManager.Companion.getCODE_RESUME(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ((UserResumeActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "为给您提供修改头像，我们需要使用您的手机存储功能，请开启相应权限", 105, new PermissionCallback2() {
                    @Override
                    public void onDenied(List<String> list) {
                        ToastUtil.showLongStr("你已拒绝存储权限，无法使用该功能");
                    }

                    @Override
                    public void onGranted() {
                        uploadAvatar();
                    }
                });
            } else {
                uploadAvatar();
            }
        } else {
            uploadAvatar();
        }
    }


    /**
     * 上传图片
     */
    private void uploadAvatar() {
        // An empty path means no camera or gallery result was received, so there is nothing to
        // upload.
        if (StringUtil2.isEmpty(imagePath)) {
            ToastUtil.showShortStr("获取图片失败");
            return;
        }
        try {
            // Decodes the cropped image from photoFile with the 500 and 500 limits and writes it
            // to a sibling copy, so the crop output itself is not overwritten.
            Bitmap compressPhoto = ImageCompressUtil.compressPhoto2(photoFile.getAbsolutePath(), 500, 500);
            // Inserts "copy" between the first two dot-separated parts of the name; for example
            // "avatar.jpg" becomes "avatarcopy.jpg".
            final String copyPhtoFileName = photoFile.getName().split("\\.")[0] + "copy." + photoFile.getName().split("\\.")[1];
            final File file = new File(photoFile.getParentFile().getAbsolutePath(), copyPhtoFileName);
            CameraUtil.saveBitmapFile(compressPhoto, file);

            // The part is named "image" and keeps the original file name, while its body is the
            // compressed copy.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", photoFile.getName(), requestFile);
            ApiFactory.create(UserApi.class).requestUploadHealthImage(body)
                    .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(context) {
                        @Override
                        public boolean isErrorResponse(Integer code, String msg, Boolean isRequestSuccess) {
                            return !isRequestSuccess;
                        }
                    })
                    .compose(bindToLifecycle())
                    .doOnSubscribe(disposable -> showLoadingDialog())
                    .map(BaseResponse::getData)
                    .subscribe(new ToastObserver<PhotoBean>(context) {
                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(PhotoBean bean) {
                            // Only a non-empty large-image URL is saved. It is sent together with
                            // the form values as they are at that moment, so the avatar change
                            // also saves whatever name, gender, profession and birthday are shown.
                            if (bean != null && !TextUtils.isEmpty(bean.getImageMax())) {
                                headImageUrl = bean.getImageMax();
                                presenter.updateBaseInfo(headImageUrl, name, reserved, gender, profession, birthday);
                            } else {
                                ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
                            }
                            // Deletes the compressed copy once a response arrives. The observable
                            // emits nothing, and because no scheduler is given it runs on the
                            // thread that delivers onNext.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> e) throws Exception {
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                            }).compose(bindToLifecycle()).subscribe();
                        }
                    });
        } catch (Exception e) {
            // Any failure while compressing, copying or building the request is printed and
            // nothing is uploaded; the loading dialog never appears because subscribe was not
            // reached.
            e.printStackTrace();
        }
    }

    private void takePhotoWithCamera() {
        // Keeps the file the camera will write to, so the REQUEST_TAKE_PHOTO result can find the
        // picture.
        photoFile = CameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO);
    }

    /**
     * 校验名字格式
     */
    private boolean validateName() {
        // When the name is invalid, creates the warning popup on first use. It is non-focusable so
        // typing continues, and it is shown only if it is not already visible and the activity is
        // still alive. Returns whether the name is valid.
        if (!isNameValid(name)) {
            if (nameWarnPopup == null) {
                nameWarnPopup = new NameWarnPopupWindow(getActivity());
                nameWarnPopup.setFocusable(false);
                nameWarnPopup.setOutsideTouchable(false);
            }
            // Removing the pending message restarts the 3000 ms timer on each invalid keystroke;
            // for example, with keystrokes at 1 s and 2 s the popup closes at 5 s.
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 3000);
            if (!nameWarnPopup.isShowing() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                nameWarnPopup.showAsDropDown(nameEdit);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断姓名格式是否合法
     */
    private boolean isNameValid(String name) {
        // The whole string must be one or more ASCII letters or characters in the CJK range given.
        // "李雷" and "Tom" pass; "Tom Lee" (space) and "" fail.
        Pattern p = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5]+"); //限汉字和英文字符

        Matcher  m = p.matcher(name);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 检查内外是否存储授权
     */
    private void checkLocalPhotoPermission(View v) {
        // On Android 6 and above without storage permission, asks through the activity only if
        // SPUtil records no earlier request; otherwise it shows the tip popup instead of asking
        // again. A denial does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.INSTANCE.isPermissionGranted(context, PermissionComplianceManager.Companion.getCODE_RESUME(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!SPUtil.hasRequestExternalPermission(context, PermissionComplianceManager.Companion.getCODE_RESUME())) {
                    //未申请过
                    ((UserResumeActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "为给您提供修改头像，我们需要使用您的手机存储功能，请开启相应权限", 105, new PermissionCallback2() {
                        @Override
                        public void onGranted() {
                            change_by_oldpwd();
                        }

                        @Override
                        public void onDenied(List<String> list) {

                        }
                    });
                } else {
                    showPermissionTip(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                change_by_oldpwd();
            }
        } else {
            change_by_oldpwd();
        }
    }

    /**
     * Reuses one popup for both permissions, retags it with the current permission and shows it
     * centred over the root view.
     */
    private void showPermissionTip(String per) {
        if (permissionPopup == null) {
            permissionPopup = new PermissionTipPopup(getActivity());
        }
        permissionPopup.setTrackThird(per, PermissionComplianceManager.Companion.getCODE_RESUME());
        permissionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets both clickable and enabled so the button looks and behaves disabled until all four
     * fields are filled.
     */
    private void updateSubmitButton() {
        if (nameFilled && birthdayFilled && professionFilled && genderFilled) {
            saveButton.setClickable(true);
            saveButton.setEnabled(true);
        } else {
            saveButton.setClickable(false);
            saveButton.setEnabled(false);
        }
    }

    /**
     * 拉去本地图片
     */
    public void change_by_oldpwd() {
        // Starts the local picker. This stored file is replaced again when the REQUEST_PICK_PHOTO
        // result sets the crop target.
        File photoFile = CameraUtil.takePhotoByLocal(UserResumeFragment.this, REQUEST_PICK_PHOTO);
        this.photoFile = photoFile;
    }

    /**
     * 检查相机权限
     *
     * @param view 触发Click
     */
    public void change_by_phone(View view) {
        // Same flow as the gallery check, but for the camera permission with request code 104,
        // ending in takePhotoWithCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.INSTANCE.isPermissionGranted(context, PermissionComplianceManager.Companion.getCODE_RESUME(), Manifest.permission.CAMERA)) {
                if (!SPUtil.hasRequestCameraPermission(context, PermissionComplianceManager.Companion.getCODE_RESUME())) {
                    //未申请过
                    ((UserResumeActivity) context).requestPermission(Manifest.permission.CAMERA, "为给您提供修改头像，我们需要使用您的摄像功能，请开启相应权限", 104, new PermissionCallback2() {

                        @Override
                        public void onGranted() {
                            takePhotoWithCamera();
                        }

                        @Override
                        public void onDenied(List<String> list) {

                        }
                    });
                } else {
                    showPermissionTip(Manifest.permission.CAMERA);
                }
            } else {
                takePhotoWithCamera();
            }
        } else {
            takePhotoWithCamera();
        }
    }

    public void change_head(View v) {
        // The order of the item texts must match the order of the click handlers: the first item
        // takes a photo and the second picks a local one.
        ActionSheet.with(context)
                .withItemTexts(getString(R.string.me_feedback_take_photo), getString(R.string.me_feedback_choose_photo))
                .withItemClicks(this::change_by_phone, v1 -> ((UserResumeFragment) UserResumeFragment.this).checkLocalPhotoPermission(v1))
                .show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                if (nameWarnPopup != null) {
                    nameWarnPopup.dismiss();
                }
                break;
            case 102:
                if (ageWarnPopup != null) {
                    ageWarnPopup.dismiss();
                }
                break;
        }
        return false;
    }


    /**
     * 初始化出生日期Pop
     *
     */

    public void initDayPop(String dateStr) {
        // Built once with the date text at that moment; showBirthdayPopup does not rebuild it, so
        // later openings keep that first starting date. The second button stores the chosen date
        // and passes it to birthdayListener.
        dayPop = new SelectDayPop(context, dateStr);
        dayPop.setTitleContent("请选择生日");
        dayPop.setClickListener(v -> dayPop.dismiss(), v -> {
            birthday = dayPop.getDateString();
            birthdayListener.setBirthDay(birthday);
            dayPop.dismiss();

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes, so the flow simply
        // stops.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                final String photoFullPath;
                // Without an existing capture file there is nothing to crop.
                if (photoFile == null || !photoFile.exists()) {
                    ToastUtil.showShortStr("文件不存在");
                    return;
                }
                photoFullPath = photoFile.getAbsolutePath();
                imagePath = photoFullPath;
                //6.0及以下直接使用文件Uri,更高版本通过FileProvider获取Uri
                Uri photoPath = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(photoFile) : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                // photoPath was built before this reassignment, so on API 30 and above the crop
                // reads the original capture and writes to a separate crop file with the same
                // name.
                if (Build.VERSION.SDK_INT >= 30) {
                    photoFile = CameraUtil.getCropImageFile(context, photoFile.getName());
                }
                // The crop result returns with REQUEST_CROP_PHOTO, which starts the upload.
                PictureSelectUtils.cropImageFragment(this, photoPath, photoFile, REQUEST_CROP_PHOTO, false);
                break;
            case REQUEST_PICK_PHOTO:
                if (getActivity() == null) {
                    return;
                }
                // The gallery crop always writes to the crop file "avatar.jpg"; cropping continues
                // only if that file exists and the result carries a content Uri.
                photoFile = CameraUtil.getCropImageFile(context, "avatar.jpg");
                imagePath = photoFile.getAbsolutePath();
                if (photoFile != null && photoFile.exists()) {
                    if (data == null) {
                        return;
                    }
                    Uri selectUri = data.getData();
                    if (selectUri != null) {
                        try {
                            PictureSelectUtils.cropImageFragment(this, selectUri, photoFile, REQUEST_CROP_PHOTO, false);
                        } catch (Exception e) {
                            // If the crop helper throws, uCrop is started directly with a 720 by
                            // 720 output limit, from the host activity, with the same request
                            // code.
                            UCrop.of(selectUri, Uri.fromFile(photoFile)).withMaxResultSize(720, 720).start(getActivity(), REQUEST_CROP_PHOTO);
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case REQUEST_CROP_PHOTO:
                // The crop result itself is not read; the upload uses photoFile as it was set
                // before the crop started.
                checkStoragePermissionAndUpload();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before any branch runs, so every click is recorded, including
        // rejected saves.
        ClickTracker.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_resume_head_item || i == R.id.avatar) {  //个人头像
            TrackHelper.statisticEventActionC(trackPosition, 2L);
            change_head(v);

        } else if (i == R.id.btn_save) {  //保存
            // Checks run in a fixed order: the name pattern, then gender, then profession. Each
            // failure shows a toast and is tracked as an ineffective click before returning.
            if (!isNameValid(name)) {
                TrackHelper.statisticEventActionRemarkC(trackPosition, 3L, "isEffectiveClick : false", false);
                ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
                return;
            }
            if (!isGenderValid() || !isProfessionValid()) {
                TrackHelper.statisticEventActionRemarkC(trackPosition, 3L, "isEffectiveClick : false", false);
                return;
            }
            // headImageUrl is null unless an upload succeeded or was set earlier, and it is passed
            // to the presenter as it is. For example, with birthday "" the flag is false and
            // nothing is sent.
            if (nameFilled && birthdayFilled) {
                TrackHelper.statisticEventActionRemarkC(trackPosition, 3L, "isEffectiveClick : true", true);
                presenter.updateBaseInfo(headImageUrl, name, reserved, gender, profession, birthday);
            }
        } else if (i == R.id.ll_profession) {  //职业
            professionDialog.show();
        } else if (i == R.id.ll_sex) {  //性别
            genderDialog.show();
        } else if (i == R.id.ll_birthday) {
            // The picker opens directly only when the loaded entity has a null birthday. An empty
            // string, or no loaded entity at all, goes through the confirmation dialog first.
            if (userEntity != null && userEntity.getBirthday() == null) {
                showBirthdayPopup(v);
                return;
            }

            ResumeAgeEditDialog dialog = new ResumeAgeEditDialog(context);
            dialog.setTitle("提示");
            dialog.setTvDayContent(ageEditTip);
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("我要修改");
            // The left button has no listener, and setCancelable(false) below means it is the only
            // way to close the dialog without editing; the right button opens the picker.
            dialog.setClickListener(null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    ClickTracker.onClick(this, di, which);
                    di.dismiss();
                    showBirthdayPopup(v);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 展示出生年月日选择器Pop
     */
    private void showBirthdayPopup(View v) {
        // Hides the keyboard so it does not cover the bottom popup; the picker is built once, from
        // the label's current text.
        KeyboardUtil.hideSoftInput(getActivity());
        if (dayPop == null) {
            initDayPop(birthdayText.getText().toString());
        }
        dayPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private boolean isGenderValid() {
        // Empty until a gender is picked or loaded; the toast asks the user to choose one.
        if (TextUtils.isEmpty(gender)) {
            ToastUtil.showShortStr("请选择您的性别");
            return false;
        }
        return true;
    }

    private boolean isProfessionValid() {
        if (profession == 0) {
            ToastUtil.showShortStr("请选择您的职业");
            return false;
        }
        return true;
    }

    /**
     * Registered in initView, and called by the day picker's confirm button.
     */
    public void setOnSetBirthdayListener(BirthdayListener birthdayListener) {
        this.birthdayListener = birthdayListener;
    }

    @Override
    public void showAvatar(Uri url) {
        // Draws a circular avatar with a 1f border in the c_line colour, and uses the default head
        // image both while loading and on error.
        if (this.avatar != null) {
            ImageLoader loader = ImageLoaderProvider.getLoader();
            ImageView view = this.avatar;
            Resources resources = this.getResources();
            int drawableId = R.drawable.resume_default_head;
            loader.displayCircleWithBorderImage(view, url, 1f, resources.getColor(R.color.c_line), drawableId, drawableId);
        }
    }

    public interface BirthdayListener {
        void setBirthDay(String birthday);
    }

    @Override
    public void showUserInfo(UserEntity entity) {
        userEntity = entity;
        if (!TextUtils.isEmpty(entity.getHeadImg())) {
            headTipsText.setText(getString(R.string.me_resume_modify_avatar));
        } else {
            headTipsText.setText(getString(R.string.me_resume_add_avatar));
        }
        if (!TextUtils.isEmpty(entity.getName())) {  //填写昵称
            nameEdit.setText(entity.getName());
            // Puts the cursor after the loaded name.
            nameEdit.setSelection(nameEdit.getText().toString().length());
            nameFilled = true;
        } else {  //未填写昵称
            nameFilled = false;
        }
        //性别
        if (entity.isMale()) {
            genderFilled = true;
            sexText.setText(getString(R.string.me_resume_gender_male));
            gender = "MALE";
        } else if (entity.isFemale()) {
            genderFilled = true;
            sexText.setText(getString(R.string.me_resume_gender_female));
            gender = "FEMALE";
        }
        //生日
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            birthday = entity.getBirthday();
            birthdayText.setText(entity.getBirthday());
            birthdayFilled = true;
        } else {
            birthdayFilled = false;
        }
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            birthdayFilled = true;
        } else {
            birthdayFilled = false;
        }
        //职业
        if (entity.getProfession() == 2) {  //全职工作
            professionFilled = true;
            professionText.setText(getString(R.string.me_resume_profession_worker));
            profession = 2;
        } else if (entity.getProfession() == 1) {  //在校学生
            professionFilled = true;
            professionText.setText(getString(R.string.me_resume_profession_student));
            profession = 1;
        } else if (entity.getProfession() == 5) { //自由职业
            professionFilled = true;
            professionText.setText("自由职业");
            profession = 5;
        }
        // The phone number is only displayed and is never sent with the save request.
        if (!TextUtils.isEmpty(entity.getMobile())) {
            phoneText.setText(entity.getMobile());
        }
        updateSubmitButton();
    }


    @Override
    public void showSexFail(String desc) {
        // Shows the failure text; the negative button opens the customer-service chat through
        // ServiceChatUtil.
        new QtsDialog.Builder(context)
                .withTitle("修改失败")
                .withContent(desc)
                .withPositive("我知道了")
                .withNegative("联系客服")
                .withOnNegativeClickListener(new QtsDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(@org.jetbrains.annotations.Nullable View view, @org.jetbrains.annotations.Nullable AlertDialog dialog) {
                        ServiceChatUtil.getInstance().toMeiqia(context);
                    }
                }).show();
    }

    @Override
    public void showUnLogin() {
        // Finishes the host activity only while the fragment is attached, since getActivity() is
        // null otherwise.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
