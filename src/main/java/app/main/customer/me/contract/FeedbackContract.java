package app.main.customer.me.contract;

import android.content.Intent;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * Feedback with photos: text, contact, photos taken or picked, then sent.
 */
public interface FeedbackContract {

    interface FeedbackPresenterContract extends IPresenter {
        void submit(String content, List<String> relatedImages, int contactType, String contactInfo);

        void submitQtsLog(String phone);

        /**
         * The camera and the picker each have a callback, which is called when that source
         * returns.
         */
        void takePhoto();

        void takePhotoCallBack();

        void takePhotoInLocal();

        /**
         * data is the result intent the picker returned.
         */
        void takePhotoInLocalCallBack(Intent data);
    }

    interface FeedbackView extends BaseView<FeedbackPresenterContract> {
        /** Adds a local photo (path) to the photo row. */
        void addImage(String path);
    }
}
