package app.main.customer.me.contract;

import android.net.Uri;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.entity.QtbMoneyInfoEntity;
import com.obdatix.customer.me.entity.UserEntity;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * The "mine" tab: the user's profile, wallet, apply count and the resource areas.
 */
public interface MineContract {

    interface MinePresenterContract extends IPresenter {
        /** Reloads the extra user info and the apply count (logged-in users only). */
        void refresh();

        /**
         * Loads the profile and the wallet separately from refresh.
         */
        void requestUserInfo();

        void requestQtbMoneyInfo();

        /** Loads the banner, icon and to-pay resource modules. */
        void getModuleRes();
    }

    interface MineView extends BaseView<MinePresenterContract> {
        void showOtherInfo(UserEntity userEntity);

        void showUserInfo(UserEntity userEntity);

        void showUnLogin(String msg);

        /**
         * The icon, banner and to-pay areas are filled by the results of getModuleRes.
         */
        void showIconResource(List<JumpEntity> iconResource);

        void showBanner(List<JumpEntity> banners);

        void showDfkResource(List<JumpEntity> dfkResource);

        void showAvatar(Uri uri);

        void showApplyInfo(ApplyInfoEntity applyInfoEntity);

        void showQtbMoneyInfo(QtbMoneyInfoEntity qtbMoneyInfo);

        /**
         * A Boolean, so null may arrive here; unboxing it without a check throws.
         */
        void showDogGame(Boolean show);
    }
}
