/*
 * Pairs a view and a presenter interface for the job detail collect flow. The presenter takes
 * actions such as collecting or uncollecting a job, checking whether the user may apply,
 * confirming delivery, and fetching popup info, multi-job items or agreement status. The view has
 * a void callback for each kind of result. CollectView is tied to CollectPresenter through
 * BaseView's type parameter.
 */
package app.job.contract;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.Map;

public class CollectContract {
    public interface CollectView extends BaseView<CollectPresenter> {
        void setCollection(boolean status);

        void showJobInfoDialog();

        /**
         * Popup info arrives as a map keyed by String, so the view finds each ConfirmPopInfo by
         * key rather than by position.
         */
        void confirmPopInfoBack(Map<String, ConfirmPopInfo> stringConfirmPopInfoMap);

        void startPayProcess(WorkDetailEntity workDetailEntity, String code);

        void setMultiJobItems(PartJobRecommend partJobRecommend);

        void onUserAgreementSuccess(SignInProtocolEntity signInProtocolEntity);
    }

    public interface CollectPresenter extends IPresenter {
        /**
         * 收藏，取消收藏
         *
         * @param workDetailEntity
         */
        void collect(WorkDetailEntity workDetailEntity, long partJobId);

        /**
         * 用户确认投递操作
         *
         * @param applyId 报名记录id
         * @param entity  兼职详情
         */
        void confirmDelivery(int applyId, WorkDetailEntity entity);

        /**
         * 用户报名兼职前验证用户是否能报名
         *
         * @param jobId 兼职id
         */
        void getApplyValidateState(int jobId, WorkDetailEntity entity);

        void getConfirmPopInfo();

        void jumpToSuccess();

        /**
         * The job id is a String here, while collect takes a long and confirmDelivery an int
         * applyId, so callers convert ids to suit each method.
         */
        void getMultiJobItems(String partJobId);

        void getUserAgreementStatus(String partJobId);
    }
}
