/*
 * Declares the view/presenter pair for the home job page. The presenter requests home info,
 * recommended jobs, newcomer status, activity popups and subsidy info. It also requests a paged
 * job list by type, tab type and user coordinates. It runs the apply path: validation, protocol
 * saving, popup info, boss account lookup, delivery confirmation and the success jump. The view
 * renders tabs, search hints, resource banners, job modules and recommendations. It also shows the
 * protocol, confirm and pay dialogs, each of which receives the WorkDetailEntity being applied
 * for. HomeJobView is typed to HomeJobPresenter through BaseView's type parameter.
 */
package app.job.contract;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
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

public interface HomeJobContract {
    /**
     * Every view method returns void, so data is pushed from the presenter into the view and never
     * pulled back.
     */
    interface HomeJobView extends BaseView<HomeJobPresenter> {
        /**
         * 下拉刷新结束
         */
        void refreshComplete();

        void showTab(List<TabItemConfig> tabItemConfigs);

        /**
         * 显示EmptyView
         */
        void showEmpty();

        void setSearches(List<HintDefaultEntity> hintDefaultEntities);

        /**
         * 活动弹窗
         */
        void showActivityPop(List<JumpEntity> firstHandSelect);

        /**
         * 是否显示新人礼包
         */
        void onIsNewer(NewComer newcomer);


        /**
         * 获取补贴信息成功
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);


        /**
         * 获取补贴信息请求异常
         */
        void onGetCashSubsidyInfoFailed();

        /**
         * The job data and the last behavior state arrive together in one call, so the view gets
         * both at once.
         */
        void showJob(ModuleEntry dataByState, int lastBehaviorState);

        /**
         * 请签署用户协议
         *
         * @param response 需要签署的协议列表实体
         */

        void onSignInProtocol(SignInProtocolEntity response, WorkDetailEntity workDetailEntity, int remindFlag);

        /**
         * 报名成功
         */
        void onSignSuccess(int entity);

        /**
         * The pay dialog receives the job, a title String and the apply response in a single call.
         */
        void showPayDialog(WorkDetailEntity workDetailEntity, String titleStr, ApplyResponseEntity applyResponseEntity);

        /**
         * 显示你可能感兴趣的工作
         *
         * @param workEntities 数据列表
         */
        void showRecommendJob(List<WorkEntity> workEntities);


        /**
         * 设置第一个应该显示的服务信息
         *
         * @param resource1 +资源轮播信息
         * @param resource2 包邮轮播信息
         */
        void showRes(List<JumpEntity> resource1, JumpEntity resource2);


        /**
         * 弹窗信息回调方法
         */
        void confirmPopInfoBack(Map<String, ConfirmPopInfo> stringConfirmPopInfoMap);


        /**
         * 显示确认弹窗
         *
         * @param workDetailEntity workDetailEntity
         */
        void showConfirmPop(WorkDetailEntity workDetailEntity, int remindFlag);
    }

    /**
     * Every request returns void, so outcomes reach the page only through HomeJobView callbacks.
     */
    interface HomeJobPresenter extends IPresenter {
        /**
         * 获得优质兼职呈现数据
         */
        void performHomeInfo();

        /**
         * 获得猜你想呈现数据呈现数据
         */
        void performRecommendJob();

        /**
         * 是否是新人
         */
        void getIsNewer();

        //TAO
        void performTaoCMD();

        /**
         * 获取活动弹窗跳转
         */
        void getActivityPopStatus();


        //获得补贴信息
        void getCashSubsidyInfo();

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
         * Longitude comes before latitude and both are Strings, so swapping the two arguments
         * still compiles but sends the wrong coordinates.
         */
        void getJob(int type, int tabType, int page, String userLongitude, String userLatitude);

        /**
         * applyId is a long here, while confirmDelivery below takes an int. An id passed from one
         * to the other needs a narrowing cast, and values above 2147483647 would wrap.
         */
        void jumpToSuccess(ApplyResponseEntity responseEntity, long applyId);

        /**
         * The first int sits in the slot where CollectPresenter.confirmDelivery takes applyId, so
         * call it by position.
         */
        void confirmDelivery(int entity, WorkDetailEntity workDetailEntity);
    }

}
