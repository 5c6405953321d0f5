package app.core.customer.me.contract;

import android.net.Uri;

import com.obdatix.customer.me.entity.UserEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * Resume basics: name, gender, profession, birthday and the avatar.
 */
public interface UserResumeContract {

    interface Presenter extends IPresenter {
        /** Saves the basics; empty values are left out (the server keeps them). */
        void updateBaseInfo(String headImg, String name, String reserved, String gender, int profession, String birthday);
    }

    interface View extends BaseView<Presenter> {
        /**
         * Receives the server's avatar after loading and the new one after a save.
         */
        void showAvatar(Uri uri);

        /**
         * Called only with non-null data.
         */
        void showUserInfo(UserEntity entity);

        /** The gender cannot be changed (server code 4007), with the server's reason. */
        void showSexFail(String desc);

        /** No user is logged in. */
        void showUnLogin();
    }
}
