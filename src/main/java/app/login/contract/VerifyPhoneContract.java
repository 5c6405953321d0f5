package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.login.entity.ForgotPwdParams;

public interface VerifyPhoneContract {


    interface VerifyPhonePresenter extends IPresenter {
        /**
         * 获取验证码
         *
         * @param phone
         */
        void getSms(String phone);

        /**
         * 获取语音验证码
         *
         * @param phone
         */
        void callPhone(String phone);

        /**
         * 提交
         *
         * @param params
         */
        void submit(ForgotPwdParams params);

        /**
         * 验证是否需要验证图形码
         *
         * @param phone
         * @param code
         */
        void verifyCode(String phone, String code);

        /**
         * 传入图形码回来检验短信码
         *
         * @param phone
         * @param smsCode
         */
        void afterCheckCode(String phone, String smsCode);

        /**
         * onDestory
         */
        void onDestroy();
    }


    interface VerifyPhoneView extends BaseView<VerifyPhonePresenter> {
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

        /**
         * 显示手机号
         * @param phone
         */
        void showOldPhone(String phone);


        /**
         * 设置double voice登录框状态
         *
         * @param visible
         */
        void setCallStatus(boolean visible);

        /**
         * 显示图形验证码
         */
        void showImageCode();

        /**
         * 关闭图形验证码
         */
        void closeImageCode();

        /**
         * 去下一步
         * @param phone
         * @param safeCode
         */
        void toNextStep(String phone, String safeCode);
    }
}
