/*
 * Declares the view/presenter pair for the job list page. The presenter loads home info,
 * recommendations, paged lists through loadMoreJobList, and newcomer, activity, popup and subsidy
 * info. It also runs the apply path: validation, protocol saving, delivery confirmation, boss
 * lookup and the success jump. The view gets refresh completion, resources, recommendations, the
 * first list page with its LocationResources, and more pages with a noMore flag. It also gets
 * empty states, search hints, and the protocol, confirm and pay dialogs. Unlike JobDetailContract,
 * showJobList has no newcomer response, and the detail-only requests are absent.
 */
package app.job.contract;

import androidx.annotation.NonNull;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;
import java.util.Map;

public interface JobListContract {
    /**
     * This is a separate constant from JobDetailContract.STATUS_200, though both hold 200. It is
     * the only status constant declared here.
     */
    int STATUS_200 = 200;

    /**
     * Here showRes takes two jump lists and a dial entry, a different shape from JobDetailView's
     * single-list showRes.
     */
    interface JobListView extends BaseView<JobListPresenter> {
        /**
         * 下拉刷新结束
         */
        void refreshComplete();

        /**
         * 显示确认弹窗
         *
         * @param workDetailEntity workDetailEntity
         */
        void showConfirmPop(WorkDetailEntity workDetailEntity, int remindFlag);


        /**
         * 设置第一个应该显示的服务信息
         *
         * @param resource1 +资源轮播信息
         * @param resource2 包邮轮播信息
         */
        void showRes(List<JumpEntity> resource1, List<JumpEntity> resource2, JumpEntity dial);


        /**
         * 显示猜你想做
         *
         * @param workEntities 数据列表
         */
        void showRecommendJob(List<WorkEntity> workEntities);

        /**
         * 显示工作列表
         *
         * @param workEntities 数据列表
         * @param noMore       是否还有更多
         */
        void showJobList(@NonNull List<WorkEntity> workEntities, LocationResources resource, boolean noMore);

        /**
         * 显示更多
         *
         * @param resource 更多兼职
         * @param noMore   没有更多了
         */
        void showMoreJobList(@NonNull List<WorkEntity> resource, boolean noMore);

        /**
         * 显示EmptyView
         */
        void showEmpty();

        /**
         * 显示异常状态
         */
        void showEmptyJobList();

        /**
         * 设置搜索范围
         *
         * @param searchWords
         */
        void setSearches(List<HintDefaultEntity> searchWords);

        /**
         * 活动弹窗
         */
        void showActivityPop(List<JumpEntity> fourthJump);

        /**
         * 是否显示新人礼包
         */
        void onIsNewer(NewComer newcomer);

        /**
         * 签署协议
         */
        void onSignInProtocol(SignInProtocolEntity response, WorkDetailEntity entity, int clickFlag);


        //从协议弹窗过来的报名成功
        void onSignSuccess(int entity);


        /**
         * 弹窗信息回调方法
         */
        void confirmPopInfoBack(Map<String, ConfirmPopInfo> stringConfirmPopInfoMap);

        /**
         * 获取补贴信息成功
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);


        /**
         * 获取补贴信息请求异常
         */
        void onGetCashSubsidyInfoFailed();

        /**
         * Same parameter types as JobDetailView.showPayDialog: the job, a classify url code String
         * and the apply response.
         */
        void showPayDialog(WorkDetailEntity workDetailEntity, String partJobClassifyUrlCode, ApplyResponseEntity applyResponseEntity);
    }

    /**
     * Every request returns void, so results return only through JobListView methods.
     */
    interface JobListPresenter extends IPresenter {
        /**
         * 获得优质兼职呈现数据
         */
        void performHomeInfo();

        /**
         * 获得猜你想呈现数据呈现数据
         */
        void performRecommendJob();

        /**
         * 猜你想 加载更多
         */
        void loadMoreJobList(int page);

        /**
         * 是否是新人
         */
        void getIsNewer();

        //TAO
        void getTuiaGameCenterUrl();

        void performTaoCMD();

        /**
         * 用户报名兼职前验证用户是否能报名
         *
         * @param jobId 兼职id
         */
        void getApplyValidateState(int jobId, WorkDetailEntity entity);


        /**
         * 保存用户报名协议状态
         *
         * @param status 状态
         */
        void saveUserProtocol(String status);

        /**
         * 用户确认投递操作
         *
         * @param applyId 报名记录id
         * @param entity  兼职详情
         */
        void confirmDelivery(int applyId, WorkDetailEntity entity);


        /**
         * 获取活动弹窗跳转
         */
        void getActivityPopStatus();

        /**
         * 获取弹框信息
         */
        void getConfirmPopInfo();


        /**
         * 根据兼职id获取商家id
         *
         * @param partJobId 兼职Id
         */
        void getBossAccountIdId(String partJobId, int type);


        /**
         * applyId is a long, while confirmDelivery takes an int applyId, so passing an id from one
         * to the other needs a cast.
         */
        void jumpToSuccess(ApplyResponseEntity responseEntity, long applyId);

        //获得补贴信息
        void getCashSubsidyInfo();

    }
}
