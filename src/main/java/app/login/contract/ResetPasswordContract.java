/*
 * Defines a reset-password screen whose presenter takes the new password twice. The view adds
 * nothing beyond BaseView.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface ResetPasswordContract {

    interface ResetPasswordPresenter extends IPresenter {
        /**
         * 提交
         *
         * @param pwd
         * @param againPwd
         */
        void submit(String pwd, String againPwd);
    }

    interface ResetPasswordView extends BaseView<ResetPasswordPresenter> {
    }
}
