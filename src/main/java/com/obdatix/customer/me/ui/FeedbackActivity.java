/*
 * Collects user feedback: text of at least ten trimmed characters, optional photos held by
 * SelectPhotoLayout, and a QQ or WeChat contact whose type the radio group sets. Submitting passes
 * all of these to viewCache.submit. Adding a photo runs showPhotoPicker, which checks the camera
 * or storage permission and then calls viewCache.takePhoto or takePhotoInLocal. The camera or
 * picker result comes back through onActivityResult to the matching viewCache callback, and
 * addImage puts the resulting path into the photo layout. Permission dialogs go through
 * permissionManager: onRequestPermissionsResult hands results to it, and the callback registered
 * in initView resumes the photo action. The stored phone number is shown when present.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.util.PermissionHelper;
import app.util.ToastUtil;
import app.core.common.popup.TipPopup;
import app.main.customer.me.contract.FeedbackContract;
import app.resume.photo.FeedbackPresenter;
import image.viewer.ImageViewer;
import com.obdatix.widget.dialog.sheet.ActionSheet;
import analytics.click.EventTracker;

import java.util.List;

@Route(path = "/me/feedback",
        name = "意见反馈",
        extras = 3)
public class FeedbackActivity extends AbsBackActivity<FeedbackContract.FeedbackPresenterContract> implements FeedbackContract.FeedbackView{

    /**
     * Request codes checked in onActivityResult: 101 routes to viewCache.takePhotoCallBack, and
     * 100 routes to takePhotoInLocalCallBack together with the result Intent.
     */
    public static final int REQUEST_PICK_PHOTO = 100;
    public static final int REQUEST_TAKE_PHOTO = 101;
    public SelectPhotoLayout photoLayout;
    public AppCompatEditText contentEditText;
    public RadioGroup contactRadioGroup;
    public EditText contactEditText;
    public TextView userPhoneView;
    public TextView phoneTitleView;
    public int contactType = 0;//0,qq  1,微信
    /**
     * Created on first need by showPermissionTip and reused afterwards.
     */
    public TipPopup tipPopup;

    public View contentView;
    public PermissionComplianceManager permissionManager = new PermissionComplianceManager();

    private boolean hasPermission(String permission) {
       return PermissionHelper.instance.isPermissionGranted(this, 1003L, permission);
    }


    /**
     * The code (104 or 105) comes back through the callback set in initView, which uses it to pick
     * which photo action to resume.
     */
    private void requestPermission(String permission,String content, int code) {
        permissionManager.requestPermissions(this, PermissionComplianceManager.Companion.getCODE_FEEDBACK(), permission, content, code);
    }


    private void showPermissionTip(String permission) {
        if(tipPopup == null) {
            tipPopup = new TipPopup(this);
        }
        tipPopup.setTrackThird(permission , PermissionComplianceManager.Companion.getCODE_FEEDBACK());
        // The popup is shown only while the activity is neither finishing nor destroyed, because
        // it attaches to contentView's window.
        if (!isDestroyed() && !isFinishing()) {
            tipPopup.showAtLocation(contentView, Gravity.CENTER,0,0);
        }
    }

    private void takePhoto() {
        viewCache.takePhoto();
    }

    @Override
    public void addImage(String path){
        photoLayout.addLocalPath(path);
    }

    @Override
    public void initView() {
        // Built before the listeners below, any of which may call into viewCache. The instance is
        // not stored in a field here.
        new FeedbackPresenter(this);
        // Resumes the photo action after a permission dialog: 104 is the camera request and 105
        // the storage request from showPhotoPicker. A first grant result of 0
        // (PackageManager.PERMISSION_GRANTED) carries on with the action, and a denial does
        // nothing. These two codes return true; any other code returns false.
        permissionManager.setOnRequestPermissionsResult((requestCode, permission, grantResults) ->{
            switch (requestCode) {
                case 104: // 拍照
                    int grantResult104 = grantResults[0];
                    if (grantResult104 == 0) {
                        takePhoto();
                    }
                    return true;
                case 105: // 读写sdcard
                    int grantResult105 = grantResults[0];
                    if (grantResult105 == 0) {
                        viewCache.takePhotoInLocal();
                    }
                    return true;
            }
            return false;
        });
        setTitle(R.string.me_feedback_title);
        contentView = findViewById(R.id.content);
        phoneTitleView = findViewById(R.id.tv_phone_title);
        userPhoneView = findViewById(R.id.tv_user_phone);
        contactRadioGroup = findViewById(R.id.radio_contact);
        contactEditText = findViewById(R.id.et_contact_no);

        contentEditText = findViewById(R.id.etFeedback);
        photoLayout = findViewById(R.id.laySelectPhoto);

        TextView submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // checkInput shows its own toast when it fails, and nothing is sent in that case.
                // contactType is the value last set by the radio listener.
                if (checkInput()) {
                    viewCache.submit(contentEditText.getText().toString(), photoLayout.getData(), contactType, contactEditText.getText().toString());
                }
            }
        });

        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                showPhotoPicker();
            }

            @Override
            public void onPhotoClick(ImageView imageView, List<String> uris, int pos) {
                previewImages(imageView, pos, uris);
            }
        });

        contactRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		        EventTracker.onCheckedChanged(this, radioGroup, checkedId);
		        // Any checked id other than rb_qq counts as WeChat (1). Each branch sets both the
		        // hint and contactType, so the two always change together.
		        if (checkedId == R.id.rb_qq) {
                    contactEditText.setHint("请输入您的QQ号");
                    contactType = 0;
                } else {
                    contactEditText.setHint("请输入您的微信号");
                    contactType = 1;
                }
            }
        });

        String userPhone = DBUtil.getPhone(this);
        // The phone title and value are hidden together when no phone is stored, and shown
        // together otherwise.
        if (TextUtils.isEmpty(userPhone)) {
            phoneTitleView.setVisibility(View.GONE);
            userPhoneView.setVisibility(View.GONE);
        } else {
            phoneTitleView.setVisibility(View.VISIBLE);
            userPhoneView.setVisibility(View.VISIBLE);
            userPhoneView.setText(userPhone);
        }
    }

    private void previewImages(ImageView imageView, int pos, List<String> uris) {
        ImageViewer.Companion.with(FeedbackActivity.this)
                .isShowSave(false)
                .images(uris)
                .index(pos)
                .show(imageView);
    }

    /**
     * The first sheet item uses the camera and the second the device storage. Below API 23 there
     * are no runtime permissions, so each item acts at once. From API 23 on, a granted permission
     * also acts at once. A permission not yet requested, per the SPUtil flag, goes through
     * requestPermission with 104 or 105. One that was already requested shows the tip popup
     * instead of asking again.
     */
    private void showPhotoPicker() {
        ActionSheet.Companion.with(this)
                .withItemTexts(getString(R.string.me_feedback_take_photo), getString(R.string.me_feedback_choose_photo))
                .withItemClicks(view -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String notice = "为给您提供图片反馈功能，我们需要使用您的摄像功能，请开启相应权限";
                        if (hasPermission(Manifest.permission.CAMERA)) {
                            takePhoto();
                        } else if (!SPUtil.hasRequestCameraPermission(this, PermissionComplianceManager.Companion.getCODE_FEEDBACK())) {
                            requestPermission(Manifest.permission.CAMERA, notice, 104);
                        } else {
                            showPermissionTip(Manifest.permission.CAMERA);
                        }

                    } else {
                        takePhoto();
                    }
                }, view -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String notice = "为给您提供图片反馈功能，我们需要使用您的手机存储功能，请开启相应权限";
                        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            viewCache.takePhotoInLocal();
                        } else if (!SPUtil.hasRequestExternalPermission(this, PermissionComplianceManager.Companion.getCODE_FEEDBACK())) {
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, notice, 105);
                        } else {
                            showPermissionTip(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    } else {
                        viewCache.takePhotoInLocal();
                    }
                })
                .show();
    }

    /**
     * The checks run in order and stop at the first failure, so at most one toast appears. Content
     * is trimmed before it is counted: "  short  " gives 5 characters and fails the minimum of 10.
     * The contact must also be non-blank after trimming.
     */
    private boolean checkInput() {
        boolean isPass = true;
        if (contentEditText.getText().toString().trim().length() < 10) {
            isPass = false;
            ToastUtil.showShortStr("反馈内容不能低于10个字哦！");
        } else if (TextUtils.isEmpty(contactEditText.getText().toString().trim())) {
            isPass = false;
            ToastUtil.showShortStr("您的其他联系方式必填哦！");
        }
        return isPass;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_feedback_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK is dropped here and never reaches viewCache.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // No Intent is passed in the camera case, unlike the picker case, which hands over
            // data.
            viewCache.takePhotoCallBack();

        } else if (requestCode == REQUEST_PICK_PHOTO) {
            viewCache.takePhotoInLocalCallBack(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework result goes to permissionManager first; super runs only when that call
        // returns false.
        if (!permissionManager.setupRequestPermissionsResult(PermissionComplianceManager.Companion.getCODE_FEEDBACK(),requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
