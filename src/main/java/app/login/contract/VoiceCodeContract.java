/*
 * Defines a screen that offers either a text or a voice verification code. Neither request method
 * takes a phone number, so the presenter must already hold one, and SmsCodeComplete receives the
 * entered code. The view shows the phone, can show or hide the phone area, and sets the code
 * button's label and enabled state. onDestroy is the presenter's cleanup hook.
 */
package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface VoiceCodeContract {

    interface VoiceCodePresenter extends IPresenter {
        /**
         * 获取验证码提交
         */
        void getSmsCode();

        /**
         * 获取语音验证码
         */
        void getSmsCodeByVoice();

        /**
         * onDestory
         */
        void onDestroy();

        /**
         * 验证完成
         *
         * @param code
         */
        void SmsCodeComplete(String code);
    }

    interface VoiceCodeView extends BaseView<VoiceCodePresenter> {
        /**
         * 显示手机号
         *
         * @param phone
         */
        void showPhone(String phone);

        /**
         * 设置验证码按钮可点击
         *
         * @param isOk
         */
        void setSmsBtnEnable(boolean isOk);

        /**
         * 更新验证码按钮文案
         *
         * @param text
         */
        void refreshSmsBtnText(String text);

        /**
         * 设置phone区域可见性
         * @param visible
         */
        void refreshPhoneStatusVisible(boolean visible);
    }
}
