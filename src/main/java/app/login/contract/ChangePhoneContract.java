/*
 * Defines the change-phone screen. The presenter requests an SMS code for a number, submits the
 * number with the code, and releases its resources in onDestroy. The view shows the old phone and
 * sets the SMS button's text and enabled state, which together drive a resend countdown.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface ChangePhoneContract {

    interface ChangePhonePresenter extends IPresenter {
        /**
         * 获取验证码提交
         * @param phone
         */
        void getSmsCode(String phone);

        /**
         * 提交新手机号
         * @param phone
         */
        void submit(final String phone, final String code);

        /**
         * onDestory
         */
        void onDestroy();
    }

    interface ChangePhoneView extends BaseView<ChangePhonePresenter> {

        /**
         * 显示旧手机号
         * @param phone
         */
        void showOldPhone(String phone);

        /**
         * 更新验证码按钮文案
         * @param text
         */
        void refreshSmsBtnText(String text);

        /**
         * 设置验证码按钮可点击
         * @param isOk
         */
        void setSmsBtnEnable(boolean isOk);
    }
}
