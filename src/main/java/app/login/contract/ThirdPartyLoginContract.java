/*
 * Defines the login screen with QQ, WeChat and one-click phone login, plus an SMS request. The
 * presenter receives the activity's onActivityResult calls, so results returned to the activity
 * reach it. The view adds nothing beyond BaseView.
 */
package app.login.contract;

import android.content.Intent;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface ThirdPartyLoginContract {

    interface ThirdPartyLoginPresenter extends IPresenter {

        /**
         * QQ第三方登录
         */
        void thirdQQ();

        /**
         * 微信第三方登录
         */
        void thirdWeChat();

        /**
         * 申请一键登录
         *
         * @param phoneNumber
         */
        void requestOneClickLogin(String phoneNumber);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void getSms(String phone);
    }

    interface ThirdPartyLoginView extends BaseView<ThirdPartyLoginPresenter> {
    }
}
