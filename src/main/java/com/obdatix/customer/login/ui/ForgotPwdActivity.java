/*
 * A one-screen forgot-password flow. The user asks for a code by SMS (getSms) or by voice call
 * (callPhone), and submit packs phone, code and both new passwords into a ForgotPwdParams for the
 * presenter. The presenter drives the code button's label and enabled state, shows or hides
 * callTip through setCallStatus, and can prefill the phone through showOldPhone after
 * presenter.task() runs.
 */
package com.obdatix.customer.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.customer.login.R;
import com.obdatix.customer.login.entity.ForgotPwdParams;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import analytics.click.EventTracker;
import app.login.contract.ForgotPasswordContract;
import app.login.presenter.ForgotPwdPresenter;

/**
 * 忘记密码：手机号、短信（或语音）验证码和两次新密码，一次提交。
 */
public class ForgotPwdActivity extends AbsBackActivity<ForgotPasswordContract.ForgotPasswordPresenter> implements ForgotPasswordContract.ForgotPasswordView {

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText pwdEdit;
    public EditText pwdAgainEdit;
    public TextView getCodeButton;
    public TextView callTip;

    @Override
    public int getLayoutId() {
        return R.layout.login_forgot_pwd_activity;
    }

    @Override
    public void initView() {
        setTitle("忘记密码");
        new ForgotPwdPresenter(this, 0);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        getCodeButton = findViewById(R.id.tv_get_code);
        callTip = findViewById(R.id.tv_call_tip);
        getCodeButton.setOnClickListener(v -> {
            EventTracker.onClick(v);
            presenter.getSms(phoneEdit.getText().toString());
        });
        findViewById(R.id.tv_voice_code).setOnClickListener(v -> {
            EventTracker.onClick(v);
            // Uses the same phone field as the SMS button but routes it to callPhone.
            presenter.callPhone(phoneEdit.getText().toString());
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            EventTracker.onClick(v);
            // All four fields are read at the moment of the tap and passed on without checks.
            presenter.submit(new ForgotPwdParams(phoneEdit.getText().toString(), codeEdit.getText().toString(),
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
        // Fills the editable phone field, so the user can still change the prefilled number before
        // asking for a code.
        phoneEdit.setText(phone);
    }

    @Override
    public void setCallStatus(boolean visible) {
        callTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
