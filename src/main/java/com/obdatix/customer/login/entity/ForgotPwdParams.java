package com.obdatix.customer.login.entity;

import java.io.Serializable;

/**
 * What the forgot-password screens submit: phone, SMS code and the new password twice.
 */
public class ForgotPwdParams implements Serializable {

    public String phone;
    public String code;
    public String pwd;
    /**
     * pwd2 is the repeat of pwd; nothing here checks that they match.
     */
    public String pwd2;

    public ForgotPwdParams() {
    }

    public ForgotPwdParams(String phone, String code, String pwd, String pwd2) {
        this.phone = phone;
        this.code = code;
        this.pwd = pwd;
        this.pwd2 = pwd2;
    }
}
