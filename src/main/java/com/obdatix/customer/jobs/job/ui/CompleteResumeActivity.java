/*
 * Collects the applicant details a job application asks for (name, sex, birthday, education and
 * photos), checks them and submits the application. initView reads the launch extras, binds the
 * views and calls initData, which uses applyInfo to decide which sections are shown and required.
 * updateSubmitState runs after every input change and enables both submit buttons only when each
 * required field is filled. toCommit runs the full checks, may suggest adding photos, and then
 * calls presenter.signJob. The outcome arrives through the PhotoSignView callbacks (signResult,
 * jumpToFiledPage, updateResumeSuccess, updatePhoto, removeView), which set a result code, open
 * the next page and finish.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.entity.LocalMedia;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.ResumeSelectView;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;

import app.AppConfig;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.TrackUtil;
import app.util.KeyboardUtil;
import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.util.ClipboardUtil;
import app.util.ListUtil;
import app.util.GlideEngineFactory;
import app.trace.util.TrackingHelper;
import app.job.contract.PhotoSignContract;
import app.jobs.router.SignSuccessRouter;
import app.jobs.presenter.JobApplyPresenter2;
import app.jobs.select.SelectGroup;
import image.viewer.ImageViewBuilder;
import analytics.click.EventTracker;
import app.eventbus.QEventBus;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import app.router.ArouterNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 完善简历
 */
@Route(path = "/jobs/register_edit")
public class CompleteResumeActivity  extends AbsBackActivity<PhotoSignContract.PhotoSignPresenter> implements View.OnClickListener, PhotoSignContract.PhotoSignView   {

    /**
     * Replaced by the "jobList" extra in initView. Its values are joined into jobIds, and
     * signResult compares the value stored under key 0 with the returned part job ids.
     */
    public SparseArray jobList = new SparseArray<>();
    /**
     * These values are sent to signJob. jobIds ends with a trailing comma, for example "11,12,".
     * sex and educationType hold the selected ids of sexSG and educationSG.
     */
    public String jobIds = "", name = "", sex = "", educationType = "";//educationType 学历
    public ApplyResponseParam applyInfo;
    public EditText etName;

    /**
     * Set from the keyShow flags in applyInfo. Each flag shows or hides its section and makes the
     * field required in both updateSubmitState and toCommit. A flag stays false when its section
     * object or applyInfo is null.
     */
    public boolean isNeedName, isNeedSex, isNeedBirthday, isNeedDegree;

    public TextView tvBirthday;//生日
    public WorkDetailEntity workDetail;
    /**
     * Only one of the two submit buttons is visible at a time, chosen by
     * updateBottomButtonVisibility. Both always share the same enabled state, text colour and
     * click handling.
     */
    public TextView tv_submit, mTvSubmitB;
    public TextView tvAgreement;
    public ResumeSelectView boyCV, girlCV;

    /**
     * sexSG uses ids "1" and "2". educationSG uses ids "1", "2", "3", "4" and "6".
     */
    public SelectGroup sexSG, educationSG;
    public Context context;

    public SelectPhotoLayout mPhotoLayout;
    public LinearLayout mSelectPhotoLL;

    /**
     * Stays null unless initPhotoData shows the photo section. openPhotoPicker treats null as zero
     * photos. The delete, update and remove paths only run when the section is shown, so they
     * expect a list.
     */
    public List<PhotoBean> photoBeanList;
    public boolean isShowPhoto;
    public boolean  isChat,  isMemberType;
    /**
     * Passed unchanged from the extras to signJob.
     */
    public String chooseJobIds, unChooseJobIds;
    /**
     * When false, signResult finishes with result 102 without opening the success page.
     */
    public boolean isJumpToSuccessPage = true;

    public SelectDayPop selectDayPop;
    public String applySourceType = "OTHER";
    public int applyTypeId = 0;
    public String qtsRemark;

    public LinearLayout ll_name, ll_sex, ll_birthday, ll_degree;
    public View flRoot,  svRoot;
    public String birthday = "";//生日
    /**
     * Set in onPause and cleared in onResume. This way the exposure event fires again when the
     * user returns, but not on the first resume, because initView has already sent it.
     */
    public boolean wasPause = false;

    /**
     * toCommit ignores calls that arrive within the 500 ms window given in initView.
     */
    public ClickThrottle clickThrottle;

    @Override
    public int getLayoutId() {
        return R.layout.jobs_activity_complete_resume_v2;
    }

    /**
     * On a touch down outside the focused EditText, this hides the keyboard and clears focus. The
     * event still goes to super, so the touched view handles it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    ClipboardUtil.hideInputForce(CompleteResumeActivity.this);
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Set in initView. The confirm button of the date popup calls it, so initView must run before
     * the popup is created.
     */
    public OnBirthdaySetListener listener;

    public interface OnBirthdaySetListener {
        void setBirthDay(String date);
    }



    public void setOnSetBirthdayListener(OnBirthdaySetListener listener) {
        this.listener = listener;
    }

    /**
     * Without extras, the screen shows a toast, sets RESULT_CANCELED and finishes before any view
     * is bound.
     */
    @Override
    public void initView() {
        clickThrottle = new ClickThrottle(500);
        context = CompleteResumeActivity.this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        isChat = bundle.getBoolean("isChat");
        isMemberType = bundle.getBoolean("isMemberType", false);
        jobList = bundle.getSparseParcelableArray("jobList");

        isJumpToSuccessPage = bundle.getBoolean("isJumpToSuccessPage", true);

        // Null values are skipped and each value gets a trailing comma. For example, key 0 mapped
        // to "11" and key 1 mapped to "12" gives "11,12,". If jobList is empty or absent, jobIds
        // stays "".
        if (jobList != null && jobList.size() > 0) {
            StringBuffer temp = new StringBuffer();

            if (jobList != null && jobList.size() > 0) {
                for (int i = 0; i < jobList.size(); i++) {
                    int key = jobList.keyAt(i);
                    if (jobList.get(key) != null) {
                        temp.append(jobList.get(key) + ",");
                    }
                }
            }
            jobIds = temp.toString();
        }

        chooseJobIds = bundle.getString("chooseJobIds", "");
        unChooseJobIds = bundle.getString("unChooseJobIds", "");

        // When "info" is missing, initData returns at once. Every need flag then stays false, and
        // submitting requires nothing.
        applyInfo = (ApplyResponseParam) bundle.getSerializable("info");
        workDetail = (WorkDetailEntity) bundle.getSerializable("detail");

        applySourceType = bundle.getString("applySourceType", "OTHER");
        applyTypeId = bundle.getInt("applyTypeId");
        qtsRemark  = bundle.getString("qtsRemark", "");

        ImageView closeBtn = (ImageView) findViewById(R.id.choose_store_sign_close_iv);

        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_degree = (LinearLayout) findViewById(R.id.ll_degree);
        etName = findViewById(R.id.name);
        tvBirthday = (TextView) findViewById(R.id.tv_choose_birthday);

        flRoot = findViewById(R.id.fl_root);
        svRoot = findViewById(R.id.sv_root);

        // Posted so the heights are read after the first layout pass; before it, both views report
        // zero height.
        svRoot.post(new Runnable() {
            @Override
            public void run() {
                updateBottomButtonVisibility();
            }
        });

        tv_submit = findViewById(R.id.tv_submit);
        mTvSubmitB = findViewById(R.id.tv_submit_b);
        boyCV = findViewById(R.id.ll_boy);
        girlCV = findViewById(R.id.ll_girl);
        mPhotoLayout = findViewById(R.id.laySelectPhoto);
        mSelectPhotoLL = findViewById(R.id.llSelectPhoto);
        tvAgreement = findViewById(R.id.tvAgreeSignProtocol);

        educationSG = new SelectGroup();
        educationSG.addView("1", (ResumeSelectView) findViewById(R.id.degree_a));
        educationSG.addView("2", (ResumeSelectView) findViewById(R.id.degree_b));
        educationSG.addView("3", (ResumeSelectView) findViewById(R.id.degree_c));
        educationSG.addView("4", (ResumeSelectView) findViewById(R.id.degree_d));
        educationSG.addView("6", (ResumeSelectView) findViewById(R.id.degree_e));
        educationSG.setSelectListener(new SelectGroup.OnSelectListener() {
            @Override
            public void onSelect(String id) {
                onClickSure(id);
            }
        });

        sexSG = new SelectGroup();
        sexSG.addView("1", boyCV);//1:男   2:女
        sexSG.addView("2", girlCV);
        sexSG.setSelectListener(new SelectGroup.OnSelectListener() {
            @Override
            public void onSelect(String id) {
                sex = id;
                updateSubmitState();
            }
        });

        // Member type takes priority over chat when choosing the label for both buttons.
        if (isMemberType) {
            tv_submit.setText("提交");
            mTvSubmitB.setText("提交");
        } else {
            if (isChat) {
                tv_submit.setText("确认报名并沟通");
                mTvSubmitB.setText("确认报名并沟通");
            } else {
                tv_submit.setText("确认报名");
                mTvSubmitB.setText("确认报名");
            }
        }

        // This must come after both SelectGroups exist, because initData preselects sex and fills
        // educationType. The following setSelect call then applies educationType to educationSG.
        initData();

        KeyboardUtil.setAgreementText(this, tvAgreement, "报名表示您已同意\n《优聘网用户协议》《优聘网隐私政策》", 8, "CompleteResumeActivity");

        //初始化学历
        educationSG.setSelect(educationType);
        // Each edit of the name re-checks the submit state. The name format is only checked in
        // toCommit.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        // The date popup reports the chosen date here. The label, the birthday field and the
        // submit state are all updated together.
        setOnSetBirthdayListener(new OnBirthdaySetListener() {
            @Override
            public void setBirthDay(String date) {
                tvBirthday.setText(date);
                birthday = date;
                updateSubmitState();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                finish();
            }
        });
        tv_submit.setOnClickListener(this);
        mTvSubmitB.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);

        new JobApplyPresenter2(this);
        // For specialJobType 1, businessId is the virtual job id, and the real part job id goes
        // into the JSON remark. Otherwise businessId is the part job id. onResume and toCommit
        // build the same TraceData.
        TraceData traceData = new TraceData(1065L, 1001L, 1L);
        if(workDetail.specialJobType==1) {
            traceData.businessId = workDetail.client_p_virtualJobId;
            traceData.remark = "{\"businessId\":" + workDetail.getPartJobId() + ", \"specialJobType\":1}";
        }else {
            traceData.businessId = workDetail.getPartJobId();
        }
        traceData.businessType = 1;
        traceData.setQtsRemark(qtsRemark);
        TrackingHelper.traceExposureEvent(traceData);
    }

    /**
     * bottomMargin is the scroll view height minus the content height plus 60 dp. For example,
     * 1800 − 1700 + 180 (60 dp at density 3) = 280 > 0, so the bottom button shows. With 2200 px
     * of content the result is −220, so the inline button shows instead. INVISIBLE keeps the
     * hidden button's space in the layout.
     */
    private void updateBottomButtonVisibility() {
        int visiableHeight = svRoot.getHeight();
        int realHeight = flRoot.getHeight();
        int margin = DensityUtil.dp2px(this,60);
        int bottomMargin =  visiableHeight - realHeight + margin;
        if (bottomMargin > 0) { // 大于0 时显示底部按钮
            mTvSubmitB.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.INVISIBLE);
        } else {
            mTvSubmitB.setVisibility(View.INVISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts from the disabled state with white text and returns at the first required field that
     * is empty, in the order name, sex, education, birthday. Only when every check passes does it
     * enable both buttons and apply the theme text colour. Name length and format are not checked
     * here.
     */
    private void updateSubmitState() {
        tv_submit.setEnabled(false);
        mTvSubmitB.setEnabled(false);
        tv_submit.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTvSubmitB.setTextColor(ContextCompat.getColor(this, R.color.white));

        if (isNeedName && TextUtils.isEmpty(etName.getText().toString())) {
            return;
        }

        if (isNeedSex && TextUtils.isEmpty(sexSG.getSelectId())) {
            return;
        }

        if (isNeedDegree && TextUtils.isEmpty(educationSG.getSelectId())) {
            return;
        }

        if (isNeedBirthday && TextUtils.isEmpty(birthday)) {
            return;
        }

        tv_submit.setEnabled(true);
        mTvSubmitB.setEnabled(true);

        tv_submit.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_button_text));
        mTvSubmitB.setTextColor(ContextCompat.getColor(this, R.color.qts_ui_theme_button_text));
    }

    /**
     * 姓名只允许汉字和英文字母
     */
    private boolean isName(String name) {
        return Pattern.compile("[a-zA-Z|\u4e00-\u9fa5]+").matcher(name).matches();
    }


    /**
     * Created lazily on the first birthday tap and reused afterwards. Cancel only dismisses the
     * popup. Confirm stores the popup's date string and forwards it to listener, which updates the
     * label and the submit state.
     */
    public void initDayPop() {
        selectDayPop = new SelectDayPop(context);
        selectDayPop.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDayPop.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthday= selectDayPop.getDateString();
                listener.setBirthDay(birthday);
                selectDayPop.dismiss();
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, because wasPause starts false. It also needs workDetail.
        if(wasPause && workDetail!=null){
            TraceData traceData = new TraceData(1065L, 1001L, 1L);
            if(workDetail.specialJobType==1) {
                traceData.businessId = workDetail.client_p_virtualJobId;
                traceData.remark = "{\"businessId\":" + workDetail.getPartJobId() + ", \"specialJobType\":1}";
            }else {
                traceData.businessId = workDetail.getPartJobId();
            }
            traceData.businessType = 1;
            traceData.setQtsRemark(qtsRemark);
            TrackingHelper.traceExposureEvent(traceData);
            wasPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPause = true;
    }

    /**
     * Clears the picture library's image cache directory once the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    /**
     * Each section is handled only when its object is present. Otherwise its flag stays false and
     * its visibility stays as the layout defines it. The final updateSubmitState reflects the
     * prefilled values.
     */
    private void initData() {
        if (applyInfo == null)
            return;

        //初始化图片
        initPhotoData();

        if (applyInfo.getUserEducation() != null) {

            // educationType is taken from keyName even when the section is hidden, so it is still
            // sent with signJob.
            educationType = applyInfo.getUserEducation().getKeyName();

            if (applyInfo.getUserEducation().isKeyShow()) {
                isNeedDegree = true;
                ll_degree.setVisibility(View.VISIBLE);
            } else {
                isNeedDegree = false;
                ll_degree.setVisibility(View.GONE);
            }
        }

        if (applyInfo.getUserName() != null) {
            if (!TextUtils.isEmpty(applyInfo.getUserName().getKeyName())) {
                etName.setText(applyInfo.getUserName().getKeyName());
                // Moves the cursor to the end of the prefilled name.
                etName.setSelection(etName.getText().toString().length());
            }

            if (applyInfo.getUserName().isKeyShow()) {
                isNeedName = true;
                ll_name.setVisibility(View.VISIBLE);
            } else {
                isNeedName = false;
                ll_name.setVisibility(View.GONE);
            }
        }

        if (applyInfo.getUserSex() != null) {
            // Only "1" and "2" preselect a sex; any other keyName leaves both options unselected.
            if ("1".equals(applyInfo.getUserSex().getKeyName())) {
                sexSG.setSelect("1");

            } else if ("2".equals(applyInfo.getUserSex().getKeyName())) {
                sexSG.setSelect("2");
            }

            if (applyInfo.getUserSex().isKeyShow()) {
                isNeedSex = true;
                ll_sex.setVisibility(View.VISIBLE);
            } else {
                isNeedSex = false;
                ll_sex.setVisibility(View.GONE);
            }
        }

        if (applyInfo.getUserBirthDay() != null) {
            if (!TextUtils.isEmpty(applyInfo.getUserBirthDay().getKeyName())) {
                tvBirthday.setText(applyInfo.getUserBirthDay().getKeyName());
                birthday = applyInfo.getUserBirthDay().getKeyName();
            }


            if (applyInfo.getUserBirthDay().isKeyShow()) {
                isNeedBirthday = true;
                ll_birthday.setVisibility(View.VISIBLE);
            } else {
                isNeedBirthday = false;
                ll_birthday.setVisibility(View.GONE);
            }
        }

        updateSubmitState();
    }

    private void initPhotoData() {
        // If getUserPhotos is null, isShowPhoto stays false. The section is then hidden and
        // photoBeanList stays null.
        if(applyInfo.getUserPhotos()!=null){
            isShowPhoto = applyInfo.getUserPhotos().isKeyShow();
        }
        
        if (isShowPhoto) {
            photoBeanList = applyInfo.getUserImages();
            if(photoBeanList==null){
                photoBeanList = new ArrayList<>();
            }
            mSelectPhotoLL.setVisibility(View.VISIBLE);
        } else {
            mSelectPhotoLL.setVisibility(View.GONE);
            return ;
        }

        // The image paths are copied now. They are added to the layout by an idle handler, which
        // runs once when the main queue is idle; returning false removes the handler after that
        // run.
        List<String> photoList = new ArrayList<>();
        for (PhotoBean item : photoBeanList) {
            photoList.add(item.getImageMax());
        }
        Looper.myQueue().addIdleHandler(() -> {

            for (String path:photoList
            ) {
                mPhotoLayout.addLocalPath(path);
            }
            return false;
        });

        mPhotoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnPhotoSelectListener() {
            @Override
            public void onCameraSelect() {
                openPhotoPicker();
            }

            @Override
            public void onPhotoClick(ImageView v, List<String> entitys, int position) {

                // Opens the viewer on the clicked image, with saving turned off.
                ImageViewBuilder.ImageViewer.with(CompleteResumeActivity.this)
                        .images((ArrayList<String>) entitys)
                        .index(position)
                        .isShowSave(false)
                        .show(v);
            }

            // The file is looked up by imageMax. If several beans match, the last one is used. An
            // empty path or no match shows a toast. The actual removal from the list and the
            // layout happens later, in removeView. Every path returns true.
            @Override
            public boolean onPhotoDelete(View v, String entity) {
                if (TextUtils.isEmpty(entity)) {
                    ToastUtil.showShortStr("删除失败");
                    return true;
                }

                PhotoBean photoBean = null;

                for (int i = 0; i < photoBeanList.size(); i++) {
                    if (photoBeanList.get(i).getImageMax().equals(entity)) {
                        photoBean = photoBeanList.get(i);
                    }
                }

                if (photoBean == null) {
                    ToastUtil.showShortStr("删除失败");
                    return true;
                }

                presenter.deletePhoto(v, photoBean);
                return true;
            }
        });
    }

    private void openPhotoPicker() {
        // At most nine photos in total. For example, with three already present the picker allows
        // six more. The images are compressed, and the result comes back to onActivityResult under
        // request code 188.
        int hasSelectSize = photoBeanList == null ? 0 : photoBeanList.size();
        PictureSelector.create(CompleteResumeActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .isWeChatStyle(true)
                .isOriginalImageControl(false)
                .maxSelectNum(9 - hasSelectSize)
                .imageSpanCount(3)
                .loadImageEngine(GlideEngineFactory.createGlideEngine())
                .isCamera(true)
                .compress(true)
                .compressFocusAlpha(false)
                .compressQuality(70)
                .minimumCompressSize(50)
                .forResult(188);
    }

    /**
     * Removes the first bean whose imageMax matches. The photo view is deleted even when no bean
     * matched.
     */
    @Override
    public void removeView(View view, PhotoBean photoBean) {
        int temp = -1;
        for (int i = 0; i < photoBeanList.size(); i++) {
            if (photoBeanList.get(i).getImageMax().equals(photoBean.getImageMax())) {
                temp = i;
                break;
            }
        }

        if (temp != -1) {
            photoBeanList.remove(temp);
        }

        mPhotoLayout.deletePhotoView(view, photoBean.getImageMax());
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        if (v == tv_submit) {
            toCommit(true);
        } else if (v == mTvSubmitB) {//支持有提交报名
            toCommit(true);
        } else if (v == tvBirthday) {
            if (selectDayPop == null) {
                initDayPop();
            }
            selectDayPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public void toCommit(boolean needUploadImg) {
        // The throttle is checked before the click is recorded, so a second tap within 500 ms of
        // the last recorded one is dropped silently.
        if (clickThrottle.inThreshold())
            return;

        clickThrottle.onClick();

        KeyboardUtil.hideSoftInput(CompleteResumeActivity.this);
        etName.clearFocus();

        // All spaces are removed before the checks, so "Li Ming" is checked and sent as "LiMing",
        // with length 6.
        name = etName.getText().toString().replaceAll(" ", "");// 去掉所有空格

        // The checks run in order (empty, then length 2 to 10, then format), and only the first
        // failure shows a toast. Length counts chars, so "王" alone fails and "王小明" passes.
        if (isNeedName) {
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShortStr("请输入姓名");
                return;
            } else if (name.length() < 2 || name.length() > 10) {
                ToastUtil.showShortStr("姓名限制在2~10个字之间");
                return;
            } else if (!isName(name)) {
                ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
                return;
            }
        }

        // These follow the same order as updateSubmitState, so a disabled button and the toast
        // point to the same field.
        if (isNeedSex && TextUtils.isEmpty(sexSG.getSelectId())) {
            ToastUtil.showShortStr("请选择性别");
            return;
        }

        if (isNeedDegree && TextUtils.isEmpty(educationSG.getSelectId())) {
            ToastUtil.showShortStr("请选择您的学历");
            return;
        }

        if (isNeedBirthday && TextUtils.isEmpty(birthday)) {
            ToastUtil.showShortStr("请选择生日");
            return;
        }

        // Shown when the photo section is visible but holds no photos. "直接报名" calls
        // toCommit(false), which skips this prompt but passes through the throttle again. "上传照片"
        // opens the picker without submitting.
        if (needUploadImg && isShowPhoto && ListUtil.isEmpty(photoBeanList)) {

            new QtsDialog.Builder(this)
                    .withContent("商家会优先联系有照片的候选人哦")
                    .withTitle("推荐上传照片")
                    .withPositive("上传照片")
                    .withNegative("直接报名")
                    .withCanceledOnTouchOutside(false)
                    .withOnNegativeClickListener((clickView, dialog) -> {
                        toCommit(false);
                    })
                    .withOnPositiveClickListener((clickView, dialog) -> {
                        openPhotoPicker();
                    })
                    .show();
            return;
        }

        // The click event is logged with the same business id rules as the exposure event, and
        // only after every check has passed.
        TraceData traceData = new TraceData(1065L, 1001L, 1L);
        if(workDetail.specialJobType==1) {
            traceData.businessId = workDetail.client_p_virtualJobId;
            traceData.remark = "{\"businessId\":" + workDetail.getPartJobId() + ", \"specialJobType\":1}";
        }else {
            traceData.businessId = workDetail.getPartJobId();
        }
        traceData.businessType = 1;
        traceData.setQtsRemark(qtsRemark);
        TrackingHelper.traceClickEvent(traceData);

        // The education-require flag is false when applyInfo is null. The photos are not sent
        // here.
        presenter.signJob(String.valueOf(workDetail.client_p_virtualJobId), String.valueOf(workDetail.getActivityId()), String.valueOf(workDetail.getPartJobId()), jobIds, birthday,applySourceType, String.valueOf(applyTypeId),educationType, sex, true, name, applyInfo != null && applyInfo.isEducationRequire(), chooseJobIds, unChooseJobIds, isMemberType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pick results are ignored.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 188:
                List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
                if (ListUtil.isEmpty(selected))
                    return;

                List<String> paths = new ArrayList<>();
                for (LocalMedia item : selected) {
                    // The compressed paths are used, because the picker was opened with
                    // compress(true).
                    paths.add(item.getCompressPath());
                }
                presenter.selectPhotoslCallBack(paths);
                break;
        }
    }

    /**
     * Called from educationSG's selection listener, so a change of education updates both the
     * value sent and the button state.
     */
    public void onClickSure(String id) {
        educationType = id;
        updateSubmitState();
    }

    /**
     * Adds the bean to both the list and the layout, so a later delete finds it by imageMax.
     */
    @Override
    public void updatePhoto(PhotoBean photoBean) {
        photoBeanList.add(photoBean);
        mPhotoLayout.addLocalPath(photoBean.getImageMax());
    }

    /**
     * partJobApplyId stays 0 unless a match is found, and the loop stops at the first null item.
     * With no jobList, only the first item is checked, against workDetail's part job id. Otherwise
     * every item is compared with the value under key 0 of jobList, and the last match wins.
     */
    @Override
    public void signResult(ApplyResponseEntity applyResponse) {

        TrackUtil.uploadSignSuccessEvent(workDetail);
        long partJobApplyId = 0;
        if (applyResponse != null && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
            for (ApplyResponseEntity.PartJobList item : applyResponse.getPartJobList()) {
                if (item == null) {
                    break;
                }

                if (jobList == null) {
                    if (workDetail != null && workDetail.getPartJobId() == item.getPartJobId()) {
                        partJobApplyId = item.getPartJobApplyId();
                    }
                    break;
                } else if (jobList.get(0) != null && jobList.get(0).equals(String.valueOf(item.getPartJobId()))) {
                    partJobApplyId = item.getPartJobApplyId();
                }
            }
        }

        // Broadcasts are sent to refresh the "me" and "sign" pages, and a SignSuccessEvent is
        // posted before the screen decides where to go next.
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshNum", false);
        BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
        BroadcastUtil.sendBroad(context, "UPDATE_SIGN_FRAGMENT_DATA", null);

        SignSuccessEvent event = new SignSuccessEvent(workDetail.getPartJobId());
        QEventBus.getInstance().post(event);

        // isUrgent is rushStatus when both jobFeeVO and rushStatus exist, and 0 otherwise.
        int isUrgent  =   workDetail.jobFeeVO!=null ? workDetail.jobFeeVO.getRushStatus() != null ? workDetail.jobFeeVO.getRushStatus() : 0 : 0;
        // The rush-fee path returns result 103 with the job detail, the response and the apply id
        // of the first returned job (empty if there is none). It then finishes without the success
        // page.
        if (isUrgent == 1 && applyResponse!=null && applyResponse.feeApply  && AppConfig.feeApplySwitch.equals("1")) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putSerializable("detail", workDetail);
            String partApplyId = "";
            //找到报名id给前端
            if (ListUtil.isNotEmpty( applyResponse.getPartJobList())){
                ApplyResponseEntity.PartJobList parJob   = applyResponse.getPartJobList().get(0);
                if (parJob != null ){
                    partApplyId=  String.valueOf(parJob.getPartJobApplyId())  ;
                }
            }
            extras.putString("jobApplyId", partApplyId);
            extras.putSerializable("applyResponse", applyResponse);
            intent.putExtras(extras);
            setResult(103, intent);
            finish();
            return;
        }

        // On the normal path, result 102 is set before the optional success page opens, so the
        // caller gets it either way.
        setResult(102);
        if (isJumpToSuccessPage) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putLong("mainPartJobId", workDetail != null ? workDetail.getPartJobId() : 0);
            extras.putLong("mainPartJobApplyId", partJobApplyId);
            extras.putInt("jobLineType", workDetail.getJobLineType());
            extras.putBoolean("fromSign", true);
            extras.putSerializable("applyResponse", applyResponse);
            extras.putBoolean("refreshNum", true);
            extras.putInt("classId", workDetail.getClassId());
            extras.putString("companyLogo", workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo());
            extras.putString("companyName", workDetail.getCompany() == null ? "" : workDetail.getCompany().getName());
            intent.putExtras(extras);

            // putExtras copies the bundle, so isCustomized, added after the first call, only
            // reaches the intent through the second putExtras.
            extras.putBoolean("isCustomized", (workDetail.getCustomizeApplyProcess()!=null) );
            intent.putExtras(extras);

            SignSuccessRouter.instance.jumpToSignSuccessActivity(this,intent);
        }
        finish();
    }

    /**
     * Opens the failure page with the reason, the age, and the sex and education values entered
     * here, then closes this screen.
     */
    @Override
    public void jumpToFiledPage(String reason, int age) {
        Bundle bundle =new Bundle();
        bundle.putString("FAILED_MSG", reason);
        bundle.putLong("PART_JOB_ID", workDetail.getPartJobId());
        bundle.putInt("USER_AGE", age);
        bundle.putString("USER_GENDER", sex);
        bundle.putString("USER_EDUCATION_TYPE", educationType);

        ArouterNavigator.newInstance("/jobs/sign_failed").withBundle(bundle).navigation(this);

        finish();
    }

    /**
     * Returns result 102 and closes, without the broadcasts or the success page used in
     * signResult.
     */
    @Override
    public void updateResumeSuccess() {
        setResult(102);
        finish();
    }
}
