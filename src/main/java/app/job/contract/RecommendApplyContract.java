/*
 * Declares the view/presenter pair for applying from recommended jobs. The presenter loads
 * recommendations by job id, page, city and label ids, validates, confirms delivery and jumps to
 * success. The view shows the jobs, sign success and a pay dialog.
 */
package app.job.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

public interface RecommendApplyContract {
    interface RecommendApplyView extends BaseView<RecommendApplyPresenter> {
        void showRecommendJob(List<WorkEntity> workEntities);

        /**
         * 报名成功
         */
        void onSignSuccess(int entity);

        /**
         * The middle argument is a String, unlike the long applyId that jumpToSuccess takes.
         */
        void showPayDialog(WorkDetailEntity entity, String applyId, ApplyResponseEntity applyResponseEntity);
    }

    interface RecommendApplyPresenter extends IPresenter {
        void getRecommendJob(long jobId, int pageNum, String jobCity, String labelIds);
        /**
         * 用户报名兼职前验证用户是否能报名
         *
         * @param jobId 兼职id
         */
        void getApplyValidateState(int jobId, WorkDetailEntity entity);


        void jumpToSuccess(ApplyResponseEntity responseEntity, long applyId);

        void confirmDelivery(int entity, WorkDetailEntity workDetailEntity);
    }
}
