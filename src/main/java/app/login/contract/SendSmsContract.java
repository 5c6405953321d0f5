package app.login.contract;

import app.util2.BaseView;
import app.util2.IPresenter;

public interface   SendSmsContract {

    interface SendSmsPresenter extends IPresenter {

        /**
         * 获取验证码
         * @param phone
         */
        void getSmsCode(String phone);

    }


    interface SendSmsView extends BaseView<SendSmsPresenter> {

    }
}
