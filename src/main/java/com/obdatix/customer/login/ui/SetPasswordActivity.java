/*
 * A screen for setting a password. The presenter is built from the intent's extras, and submit
 * hands it the two password fields' texts as typed. Unlike the other login screens here, initView
 * calls no presenter.task().
 */
package com.obdatix.customer.login.ui;

import android.widget.EditText;

import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import analytics.click.EventTracker;
import app.login.contract.ResetPasswordContract;
import app.login.presenter.SetPasswordPresenter;

/**
 * 设置密码：登录后服务端要求设置密码时打开（UserManager），设置完成后保存登录。
 * Extras: mobile, code, loginType, user_mode.
 */
public class SetPasswordActivity extends AbsBackActivity<ResetPasswordContract.ResetPasswordPresenter> implements ResetPasswordContract.ResetPasswordView {

    public EditText pwdEdit;
    public EditText pwdAgainEdit;

    @Override
    public int getLayoutId() {
        return R.layout.login_set_password_activity;
    }

    @Override
    public void initView() {
        setTitle("设置密码");
        // The whole extras Bundle is passed on. It is null when the activity was started without
        // extras.
        new SetPasswordPresenter(this, getIntent().getExtras());
        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            EventTracker.onClick(v);
            // Empty or mismatched passwords are not checked here.
            presenter.submit(pwdEdit.getText().toString(), pwdAgainEdit.getText().toString());
        });
    }
}
