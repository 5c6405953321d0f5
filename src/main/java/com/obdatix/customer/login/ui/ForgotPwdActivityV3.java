package com.obdatix.customer.login.ui;

/**
 * 忘记密码（登录样式 3）：同 {@link ForgotPwdActivityV2}。
 */
public class ForgotPwdActivityV3 extends ForgotPwdActivityV2 {
}
