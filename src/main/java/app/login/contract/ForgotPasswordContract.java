package app.login.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.login.entity.ForgotPwdParams;

public interface ForgotPasswordContract {

    interface ForgotPasswordPresenter extends IPresenter {

        /**
         * 获取验证码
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
         * onDestory
         */
        void onDestroy();
    }


    interface ForgotPasswordView extends BaseView<ForgotPasswordPresenter> {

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
    }
}
