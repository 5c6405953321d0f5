/*
 * Groups login constants: string keys for the bind-account and fast-login flags, and result codes
 * where success is 0, failure 1 and cancel -2.
 */
package app.login;

public interface LoginConstants {

    interface LoginKeys {
        // 密码登录绑定手机号
        String MID_BIND_ACCOUNT_KEY = "MID_BIND_ACCOUNT";
        // 是否是快速登录
        String FAST_LOGIN_KEY = "FAST_LOGIN";
    }


    /**
     * 登录结果
     */
    interface LoginStatus {
        // 登录成功
        int STATUS_OK = 0;
        // 登录失败
        int STATUS_FAIL = 1;
        // 取消登录
        int STATUS_CANCEL = -2;
    }


}
