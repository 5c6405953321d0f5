package ui.countdown;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.File;
import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;
import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The photo part shared by the upload screens: take or pick a photo, compress and upload it, and
 * show it once the upload succeeded.
 */
public interface PhotoContract {

    /**
     * The methods taking an Activity start the camera or the picker. The matching CallBack methods
     * handle what comes back.
     */
    interface Presenter extends IPresenter {
        void takePhoto(Activity activity);

        void takePhotoCallBack();

        void takePhotoByLocal(Activity activity);

        void takePhotoByLocalCallBack(Intent intent);

        Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file);

        void compressImageFile(String filePath, File imgFile);

        void deletePhoto(String key);

        /**
         * Fills the presenter's photo map from the given list.
         */
        void initMap(List<String> photos);
    }

    /** The same presenter under the name the job screens use. */
    interface PhotoPresenter extends Presenter {
    }

    /**
     * Generic in its presenter so that PhotoView can bind PhotoPresenter.
     */
    interface View<P> extends BaseView<P> {
        /** A photo was uploaded: show it. */
        void addImageFile(File file);
    }

    /** The job screens' photo view. */
    interface PhotoView extends View<PhotoPresenter> {
    }
}
