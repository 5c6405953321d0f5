/*
 * Pairs PhotoSignView with PhotoSignPresenter for signing up to a job with personal details and
 * photos. Photo deletion on the presenter and removal or update on the view each take a PhotoBean,
 * and signJob's result reaches the view as an ApplyResponseEntity in signResult.
 */
package app.job.contract;

import android.view.View;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.customer.task.entity.PhotoBean;

import java.util.List;

public class PhotoSignContract {

    public interface PhotoSignView extends BaseView<PhotoSignPresenter> {

        void signResult(ApplyResponseEntity entity);

        void jumpToFiledPage(String businessId, int type);
        void updateResumeSuccess();

        void removeView(View view, PhotoBean photoBean);

        void updatePhoto(PhotoBean photoBean);
    }

    public interface PhotoSignPresenter extends IPresenter {
        void selectPhotoslCallBack(List<String> imgs);
        /**
         * Takes fifteen parameters: twelve Strings and three booleans (isNotice, hasCardPhoto,
         * isGuide) in a fixed order. Swapped String arguments still compile, so only their
         * position tells them apart.
         */
        void signJob(String jobId,String phone,String cardNum,String userName,
                     String sex,String brithday,String education,
                     String graduateSchool,String speciality ,
                     boolean isNotice ,String photosUrl ,boolean hasCardPhoto ,
                     String cardFrontUrl ,String cardBeforeUrl ,boolean isGuide);



        void deletePhoto(View view, PhotoBean photoBean);
        void checkMemberChat(String jobId);
    }

}
