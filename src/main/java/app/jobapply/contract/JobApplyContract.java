/*
 * Declares the MVP contract for the job-apply screen. The view receives the featured list, job
 * detail with its apply switch, error codes, pay-dialog requests and sign-success notices. The
 * presenter loads these, validates an application and routes to the success page. Two request
 * codes identify screens opened for a result.
 */
package app.jobapply.contract;

import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.route.entity.JumpEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

public class JobApplyContract {
    public interface ApplyView extends BaseView<ApplyPresenter> {
        void setFeaturedList(BaseList<JumpEntity> advertisements, WorkListEntity workFeaturedList, List<JumpEntity> intercept);

        void showErrorFrag(int code);

        void workDetailDataBack(WorkDetailEntity result,ApplySwitchEntity apply);

        void showPayDialog(final WorkDetailEntity detail, final String partJobApplyId, ApplyResponseEntity applyResponse);

        void onSignSuccess();
    }


    public interface ApplyPresenter extends IPresenter {
        void getFeaturedList(int pageNum, int pageSize);

        void getWorkDetail(long partJobId);

        void jumpToSuccess(ApplyResponseEntity applyResponse, long partID);

        void getApplyValidateState(final WorkDetailEntity detail);
    }

    /**
     * Passed as the request code when the presenter opens the register-edit route after validation
     * returns code 4064, so the returning result can be matched.
     */
    public static final int  REQUEST_CODE_REGISTER_EDIT = 100;
    public static final int  REQUEST_CODE_VALIDATE = 102;
};
