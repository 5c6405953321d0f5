/*
 * Declares the presenter and view pair for a task submission screen. The presenter submits a task
 * with a remark, exposes its photos as strings, takes photos locally and handles the returned
 * Intent, and queries reward and guide data. The view gets the submit result and decides on the
 * reward and guide popups, and the guide data arrives still wrapped in its response.
 */
package app.task.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

import ui.countdown.PhotoContract;

public interface DoubleRewardContract {
    interface Presenter extends PhotoContract.Presenter {

        void submit(long taskId, String remark, long branchMemberId);

        List<String> getPhotos();

        void queryDoubleRewardInfo(long branchMemberId);

        void queryDoubleGuideInfo(long fontTaskType);

        void takePhotoByLocal(Activity authenticalActivity, int i);

        void takePhotoCallBack(Intent intent);

        void start(Bundle data);
    }

    interface View2 extends PhotoContract.View<Presenter> {

        void successFinish(SubmitZipResp dataBean);

        void checkDoubleRewardPopup(DoubleRewardEntity doubleReward);

        void checkDoubleGuidePopup(BaseResponse<DoubleGuideEntity> queryDoubleGuideInfo);
    }
}
