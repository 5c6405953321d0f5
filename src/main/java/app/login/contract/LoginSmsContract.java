package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class LoginSmsContract {

    public  interface LoginSmsPresenter extends IPresenter {
        /**
         * 登录
         * @param phone
         * @param smsCode
         */
        void login(String phone, String smsCode);

        /**
         * 获取短信
         * @param phone
         */
        void getSms(String phone);

        /**
         * 传入图形码回来检验短信码
         * @param phone
         * @param smsCode
         */
        void afterCheckCode(String phone, String smsCode);

    }


    public  interface LoginSmsView extends BaseView<LoginSmsPresenter> {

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
         * txt开始倒计时
         */
        void countDown();

        /**
         * 显示图形验证码
         * @param phone
         */
        void showImageCode(String phone);

        /**
         * 关闭图形验证码
         */
        void closeImageCode();

        /**
         * 取消倒计时
         */
        void dispose();
    }
}
