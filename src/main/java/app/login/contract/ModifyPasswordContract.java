/*
 * Defines a password-modification screen. The presenter receives two password entries but takes
 * the phone and SMS code from the view through its getters rather than as arguments.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class ModifyPasswordContract {

    public interface ModifyPasswordPresenter extends IPresenter {
        /**
         * 发起密码修改请求
         */
        void requestModifyPwd(String pwd, String pwdAgain);
    }

    public interface ModifyPasswordView extends BaseView<ModifyPasswordPresenter> {
        /**
         * 获取当前手机号
         */
        String getPhone();

        /**
         * 获取短信码
         * @return
         */
        String getSmsCode();
    }
}
