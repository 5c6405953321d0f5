/*
 * Pairs a presenter interface with a view interface, View2, which is bound to it through
 * BaseView's type parameter. The view asks the presenter for photo, percentage and base-info work.
 * The presenter answers through View2's update and show methods.
 */
package app.resume.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.File;
import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;
import io.reactivex.Observable;
import retrofit2.Response;

/**
 * Resume info: album photos (take, pick, upload, delete), completion and the base data.
 */
public interface ResumeContract {

    interface Presenter extends IPresenter {
        /**
         * The caller gets the raw Retrofit Response around BaseResponse, so it can read the HTTP
         * status as well as the body once it subscribes.
         */
        Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file);

        void compressImageFile(String filePath, File file);

        void deletePhoto(String key);

        void getPercentage();

        void initMap(List<String> data);

        void takePhoto(Activity activity);

        void takePhotoByLocal(Activity activity);

        /**
         * The gallery callback receives the returned Intent, while takePhotoCallBack below takes
         * no argument.
         */
        void takePhotoByLocalCallBack(Intent data);

        void takePhotoCallBack();

        void updateBaseInfo(String headImg, String name, String mobile, String sex, String email, String introduction, int profession,
                            String birthday, int openResume, @Nullable String wechat, @Nullable String qq);

        /**
         * This overload adds a leading isAutoSave flag; View2.autoSave takes a flag of the same
         * kind.
         */
        void updateBaseInfo(boolean isAutoSave, String headImg, String name, String mobile, String sex, String email, String introduction, int profession,
                            String birthday, int openResume, @Nullable String wechat, @Nullable String qq);
    }

    interface View2 extends BaseView<Presenter> {
        void updateList(PhotoBean bean);

        void addImageFile(File file);

        void removeView(View target, PhotoBean photoBean);

        void showPercentage(SimpleInfoResp simpleInfo);

        void showSexFail(String msg);

        void showResumeBaseDataUpdate(UserBean userBean);

        void autoSave(boolean isAutoSave);
    }
}
