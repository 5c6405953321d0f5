/*
 * Contract for login fragments. Each one exposes its phone field, its code-or-password field, and
 * a getter and setter for the phone number, so callers can handle any login form the same way.
 */
package com.obdatix.customer.login.ui;

import android.widget.EditText;

import com.obdatix.lib.base.mvp.AbsFragment;

import app.util2.mvp.IPresenter;

public abstract class LoginFragment<T extends IPresenter> extends AbsFragment<T> {
    /**
     * 获取输入的手机号码
     *
     * @return 当前界面输入的手机号的字符串
     */
    public abstract String getPhoneNum();


    public abstract EditText getPhoneEditText();


    /**
     * 获取验证码或密码的输入框
     *
     * @return 当前界面中输入的验证码或密码的EditText
     */
    public abstract EditText getCodeOrPassEditText();

    /**
     * 设置手机号码
     *
     * @param phoneNum 手机号码
     */
    public abstract void setPhoneNum(String phoneNum);
}
