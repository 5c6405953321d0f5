/*
 * Defines the change-password screen. The presenter submits the old password, the new password and
 * its repetition, and the view adds only a method to display the user's phone number.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface ChangePasswordContract {


    interface ChangePasswordPresenter extends IPresenter {
        /**
         * 更换密码
         *
         * @param oldPwd
         * @param pwd
         * @param againPwd
         */
        void submit(String oldPwd, String pwd, String againPwd);
    }


    interface ChangePasswordView extends BaseView<ChangePasswordPresenter> {
        /**
         * 显示手机号
         *
         * @param phone
         */
        void showPhone(String phone);

    }
}
