/*
 * Declares the view/presenter pair for a recommended-job page. The presenter loads home info,
 * recommendations, and newcomer, activity, popup and subsidy info. It also loads a job list by
 * type, tab type, page and coordinates, and runs validation, protocol saving, boss lookup,
 * delivery confirmation and the success jump. The view gets tabs, search hints, job modules by
 * behavior state, recommendations, resources, an empty state, and the protocol, confirm and pay
 * dialogs. Both interfaces declare the same method signatures as HomeJobContract's, under distinct
 * type names.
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

public interface RecommendJobContract {
    interface RecommendJobView extends BaseView<RecommendJobPresenter> {
        /**
         * 下拉刷新结束
         */
        void refreshComplete();

        void showTab(List<TabItemConfig> tabItemConfigs);

        /**
         * 显示EmptyView
         */
        void showEmpty();

        /**
         * 签署协议
         */
        void onSignInProtocol(SignInProtocolEntity response, WorkDetailEntity entity, int clickFlag);


        //从协议弹窗过来的报名成功
        void onSignSuccess(int entity);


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
         * 弹窗信息回调方法
         */
        void confirmPopInfoBack(Map<String, ConfirmPopInfo> stringConfirmPopInfoMap);


        /**
         * 显示确认弹窗
         *
         * @param workDetailEntity workDetailEntity
         */
        void showConfirmPop(WorkDetailEntity workDetailEntity, int remindFlag);

        /**
         * 获取补贴信息成功
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);


        /**
         * 获取补贴信息请求异常
         */
        void onGetCashSubsidyInfoFailed();

        /**
         * The job data and the last behavior state int arrive in one call.
         */
        void showJob(ModuleEntry dataByState, int lastBehaviorState);

        void showPayDialog(WorkDetailEntity workDetailEntity, String partJobClassifyUrlCode, ApplyResponseEntity applyResponseEntity);

        /**
         * 显示你可能感兴趣的工作
         *
         * @param workEntities 数据列表
         */
        void showRecommendJob(List<WorkEntity> workEntities);


        /**
         * 设置第一个应该显示的服务信息
         *
         * @param recommendJob1 首行信息
         * @param sortJob2      次行信息
         */
        void showRes(List<JumpEntity> recommendJob1, JumpEntity sortJob2);

    }

    /**
     * Every request returns void, so the page learns outcomes only from RecommendJobView
     * callbacks.
     */
    interface RecommendJobPresenter extends IPresenter {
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

        /**
         * 获取弹框信息
         */
        void getConfirmPopInfo();


        /**
         * 保存用户报名协议状态
         *
         * @param status 状态
         */
        void saveUserProtocol(String status);

        /**
         * 根据兼职id获取商家id
         *
         * @param partJobId 兼职Id
         */
        void getBossAccountIdId(String partJobId, int type);

        //获得补贴信息
        void getCashSubsidyInfo();

        /**
         * Longitude precedes latitude and both are Strings, so swapping them compiles unchanged.
         */
        void getJob(int type, int tabType, int page, String userLongitude, String userLatitude);

        /**
         * 用户报名兼职前验证用户是否能报名
         *
         * @param jobId 兼职id
         */
        void getApplyValidateState(int jobId, WorkDetailEntity entity);

        /**
         * applyId is a long here, while confirmDelivery takes an int, so ids passed between the
         * two need a narrowing cast.
         */
        void jumpToSuccess(ApplyResponseEntity responseEntity, long applyId);

        void confirmDelivery(int entity, WorkDetailEntity workDetailEntity);
    }

}
