/*
 * Pairs a presenter that requests an SMS code for a phone number with a view that adds nothing to
 * BaseView.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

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
