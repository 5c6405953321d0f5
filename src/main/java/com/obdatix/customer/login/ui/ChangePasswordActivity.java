/*
 * A change-password screen built the MVP way. initView creates the presenter, binds the account
 * label and the three password fields, and on tap sends the field texts, as typed, to
 * presenter.submit. presenter.task() then starts the presenter's first work, and the phone number
 * comes back through showPhone.
 */
package com.obdatix.customer.login.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import analytics.click.EventTracker;
import app.login.contract.ChangePasswordContract;
import app.login.presenter.ChangePasswordImpl;

/**
 * 修改密码：原密码和两次新密码。
 */
@Route(path = "/login/change_pwd", name = "修改密码")
public class ChangePasswordActivity extends AbsBackActivity<ChangePasswordContract.ChangePasswordPresenter> implements ChangePasswordContract.ChangePasswordView {

    public TextView phoneText;
    public EditText oldPwdEdit;
    public EditText pwdEdit;
    public EditText pwdAgainEdit;

    @Override
    public int getLayoutId() {
        return R.layout.login_change_pwd_activity;
    }

    @Override
    public void initView() {
        setTitle("修改密码");
        // The new instance is not stored. presenter is used just below, so it has to be set up by
        // this construction.
        new ChangePasswordImpl(this);
        phoneText = findViewById(R.id.tv_phone);
        oldPwdEdit = findViewById(R.id.et_old_pwd);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdAgainEdit = findViewById(R.id.et_pwd_again);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            EventTracker.onClick(v);
            // No checks here: empty or mismatched passwords are passed on exactly as typed.
            presenter.submit(oldPwdEdit.getText().toString(), pwdEdit.getText().toString(), pwdAgainEdit.getText().toString());
        });
        // Called after the fields are bound, so a showPhone callback finds phoneText already
        // assigned.
        presenter.task();
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText("当前账号：" + phone);
    }
}
