/*
 * Pairs MultiJobView with MultiJobPresenter for a page built from a PartJobRecommend. The
 * presenter takes part ids and a WorkDetailEntity, and its second overloads also take a
 * SparseArray of selected part job ids, an ApplyRequestEntity and, for validation, a map of check
 * states. The view receives the recommend items, apply and collection state, dialog state, pay
 * dialog data and user agreement results.
 */
package app.job.contract;

import android.util.SparseArray;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.List;
import java.util.Map;

public interface MultiJobContract {


    interface MultiJobView extends BaseView<MultiJobPresenter> {

        void setMultiJobItems(PartJobRecommend partJobRecommend);
        void checkApplyStatus(boolean checkStatus);

        void setCollection(boolean isCollection);
        void showRecommendJob(List<WorkEntity> data);

        void setDialogEnabled(String errDate, boolean canClick);

        /**
         * This method is overloaded on boolean and int, so Java picks the version from the static
         * argument type: onSignSuccess(true) and onSignSuccess(3) reach different methods.
         */
        void onSignSuccess(boolean isTemporary);

        void onSignSuccess(int from);

        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);

        void confirmPopInfoBack(Map<String,ConfirmPopInfo> map);

        void showToast(String errMsg);
        void setDialogDismiss();

        void showOnComplaint(String errMsg);

        void onUserAgreementSuccess(SignInProtocolEntity signInProtocolEntity);

    }

    interface MultiJobPresenter extends IPresenter {
        /**
         * partId is a String here, an int in the first confirmDelivery and getApplyValidateState
         * overloads, and a long in collect.
         */
        void getMultiJobItems(String partId, boolean showMultiPop);

        void confirmDelivery(boolean visibility, int partId, WorkDetailEntity partJobModuleEntity);

        void getApplyValidateState(boolean visibility, int partId, WorkDetailEntity partJobModuleEntity);
        /**
         * SparseArray is used as a raw type, so the type of its elements is not checked at compile
         * time.
         */
        void confirmDelivery(SparseArray selectPartJobId, String session, String userType, WorkDetailEntity multi, ApplyRequestEntity requestEntity,
                             boolean volunteer);

        void getApplyValidateState(SparseArray selectPartJobId, Map<String, Boolean> mChecks, WorkDetailEntity multi
                , ApplyRequestEntity requestEntity, boolean isApply);

        void collect(WorkDetailEntity detail, long partId);

        void destroy();
        void noticeTimer();

        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);

        void getRecommendJob(String type);

        void getConfirmPopInfo();

        void getUserAgreementStatus(String from);

        void jobFlashFocus();
    }

}
