/*
 * A change-phone screen built the MVP way. The code button sends the typed number to getSmsCode,
 * and submit sends the number and code to the presenter. The presenter drives the code button's
 * label and enabled state through refreshSmsBtnText and setSmsBtnEnable, for example while the
 * resend is not yet allowed, and fills in the current number through showOldPhone once
 * presenter.task() has run.
 */
package com.obdatix.customer.login.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import analytics.click.EventTracker;
import app.login.contract.ChangePhoneContract;
import app.login.presenter.ChangePhoneImpl;

/**
 * 更换手机号：新手机号和短信验证码；成功后以 newPhone 返回。
 */
@Route(path = "/login/change_phone", name = "更换手机号")
public class ChangePhoneActivity extends AbsBackActivity<ChangePhoneContract.ChangePhonePresenter> implements ChangePhoneContract.ChangePhoneView {

    public TextView oldPhoneText;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;

    @Override
    public int getLayoutId() {
        return R.layout.login_change_phone_activity;
    }

    @Override
    public void initView() {
        setTitle("更换手机号");
        new ChangePhoneImpl(this);
        oldPhoneText = findViewById(R.id.tv_old_phone);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(v -> {
            EventTracker.onClick(v);
            // The number is sent as typed, with no format check here.
            presenter.getSmsCode(phoneEdit.getText().toString());
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            EventTracker.onClick(v);
            // The phone is read again at submit time, so a number edited after the code was
            // requested is what gets submitted.
            presenter.submit(phoneEdit.getText().toString(), codeEdit.getText().toString());
        });
        // Runs after all the views are bound, so every view callback finds its view assigned.
        presenter.task();
    }

    @Override
    public void showOldPhone(String phone) {
        oldPhoneText.setText("当前手机号：" + phone);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setSmsBtnEnable(boolean isOk) {
        getCodeButton.setEnabled(isOk);
    }
}
