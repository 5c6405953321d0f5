/*
 * Defines a screen that requests an SMS code and then submits the code together with a password.
 * The presenter also has onDestroy for cleanup, and the view shows the phone and sets the SMS
 * button's text and enabled state.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface SmsCodeContract {

    interface SmsCodePresenter extends IPresenter {
        /**
         * 获取短信
         */
        void getSms(final String phone);

        /**
         * 提交
         *
         * @param code
         * @param pwd
         */
        void submit(String code, String pwd);

        /**
         * onDestroy
         */
        void onDestroy();
    }


    interface SmsCodeView extends BaseView<SmsCodePresenter> {
        /**
         * 显示手机号
         *
         * @param phone
         */
        void showPhone(String phone);

        /**
         * 设置验证码按钮可点击
         * @param isOk
         */
        void setSmsBtnEnable(boolean isOk);

        /**
         * 更新验证码按钮文案
         * @param text
         */
        void refreshSmsBtnText(String text);

    }
}
