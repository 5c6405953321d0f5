/*
 * A two-step forgot-password flow. In step one the user asks for a code by SMS or voice call, and
 * the next button sends phone and code to verifyCode. When the presenter calls toNextStep, the
 * verified phone and safeCode are stored and the step-two layout replaces step one. Submit then
 * sends those stored values with the two new passwords. The presenter can also open and close an
 * image-code popup, which is created on first use and reused after that.
 */
package com.obdatix.customer.login.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.component.ApiWarnPopupwindow;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.entity.ForgotPwdParams;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import analytics.click.EventTracker;
import app.login.contract.VerifyPhoneContract;
import app.login.presenter.ForgotPwdPresenter2;

/**
 * 忘记密码（新样式）：先验证手机号和验证码，再设置新密码。
 */
public class ForgotPwdActivityV2 extends AbsBackActivity<VerifyPhoneContract.VerifyPhonePresenter> implements VerifyPhoneContract.VerifyPhoneView {

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText pwdEdit;
    public EditText pwdAgainEdit;
    public TextView getCodeButton;
    public TextView callTip;
    public View stepOne;
    public View stepTwo;
    public ApiWarnPopupwindow imageCodePopup;
    /** The phone and the checked code of step one, sent again with the new password. */
    public String verifiedPhone;
    public String safeCode;

    @Override
    public int getLayoutId() {
        return R.layout.login_forgot_pwd_v2_activity;
    }

    @Override
    public void initView() {
        setTitle("忘记密码");
        new ForgotPwdPresenter2(this, 0);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        getCodeButton = findViewById(R.id.tv_get_code);
        callTip = findViewById(R.id.tv_call_tip);
        stepOne = findViewById(R.id.ll_step_one);
        stepTwo = findViewById(R.id.ll_step_two);
        getCodeButton.setOnClickListener(v -> {
            EventTracker.onClick(v);
            presenter.getSms(phoneEdit.getText().toString());
        });
        findViewById(R.id.tv_voice_code).setOnClickListener(v -> {
            EventTracker.onClick(v);
            presenter.callPhone(phoneEdit.getText().toString());
        });
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            EventTracker.onClick(v);
            presenter.verifyCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            EventTracker.onClick(v);
            // Uses the stored verifiedPhone and safeCode rather than the edit fields, so edits
            // made after step one change nothing. Both stay null until toNextStep has run.
            presenter.submit(new ForgotPwdParams(verifiedPhone, safeCode,
                    pwdEdit.getText().toString(), pwdAgainEdit.getText().toString()));
        });
        presenter.task();
    }

    @Override
    public void setSmsBtnEnable(boolean isOk) {
        getCodeButton.setEnabled(isOk);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void showOldPhone(String phone) {
        phoneEdit.setText(phone);
    }

    @Override
    public void setCallStatus(boolean visible) {
        callTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showImageCode() {
        // The popup is built only once. Later calls refresh the existing one instead of making
        // another.
        if (imageCodePopup == null) {
            imageCodePopup = new ApiWarnPopupwindow(this);
        } else {
            imageCodePopup.refresh();
        }
        // Anchored to the bottom of the window's root view.
        imageCodePopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void closeImageCode() {
        // The guard makes a close before any show, or after a dismissal, do nothing.
        if (imageCodePopup != null && imageCodePopup.isShowing()) {
            imageCodePopup.dismiss();
        }
    }

    @Override
    public void toNextStep(String phone, String safeCode) {
        verifiedPhone = phone;
        this.safeCode = safeCode;
        // This is the only switch between the steps. Nothing in this class brings step one back.
        stepOne.setVisibility(View.GONE);
        stepTwo.setVisibility(View.VISIBLE);
    }
}
