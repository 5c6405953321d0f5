package app.job.contract;

import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 *@Description 普通用户报名兼职成功折页
 */
public interface RecommendListContract {


    /**
     * Presenter for the recommendations shown after a successful application; it uses long job ids
     * and a toVolunteer flag.
     */
    interface RecommendListPresenter extends IPresenter {
        /**
         * 获取推荐兼职列表
         *
         * @param page 页码
         */
        void getRecommendJobList(int page);

        /**
         * 用户报名兼职前验证用户是否能报名
         *
         * @param jobId 兼职id
         */
        void getApplyValidateState(long jobId, boolean toVolunteer, int clickFlag);

        /**
         * 用户确认投递操作
         *
         * @param partJobId 兼职id
         */
        void confirmDelivery(long partJobId, boolean toVolunteer, int code);

        /**
         * 保存用户报名协议状态
         * @param status 状态
         */
        void saveUserProtocol(String status);

        /**
         * 获取商家id
         * @param bossId
         * @param clickFlag
         */
        void getBossAccountIdId(String bossId,boolean toVolunteer, int clickFlag);
    }

    /**
     * View for the recommendations shown after a successful application.
     */
    interface RecommendListView extends BaseView<RecommendListPresenter> {
        /**
         * 展示推荐兼职列表
         *
         * @param response 兼职实体列表
         */
        void showRecommendJob(WorkListEntity response);

        /**
         * 当兼职没有
         */
        void showEmptyView();

        /**
         * 报名成功
         */
        void onSignSuccess(int entity);

        /**
         * 请签署用户协议
         *
         * @param response                需要签署的协议列表实体
         */
        void onSignInProtocol(SignInProtocolEntity response,String bossId, boolean toVolunteer, int clickFlag);
    }
}
