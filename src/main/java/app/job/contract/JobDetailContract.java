/*
 * Declares the view/presenter pair for the job detail page and its lists. The presenter loads home
 * info, recommendations, paged job lists, newcomer, subsidy and popup info, work details and
 * perfect-detail info. It also runs the apply path: validation, protocol saving, boss lookup,
 * delivery confirmation and the success jump. The view renders resource sections, the head,
 * today's jobs and recommendations, and the first page of the job list with its location resource
 * and newcomer response. It also renders later pages, empty states, and the confirm, pay, protocol
 * and perfect-detail popups. Four int status constants are declared at the contract level.
 */
package app.job.contract;

import androidx.annotation.NonNull;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;
import java.util.Map;

public interface JobDetailContract {
    /**
     * These are compile-time constants spaced 10 apart from 200 to 230. Callers inline their
     * values, so changing one means recompiling every user.
     */
    int STATUS_200 = 200;
    int STATUS_210 = 210;
    int STATUS_220 = 220;
    int STATUS_230 = 230;

    /**
     * Lists reach the view by two paths: showJobList for the first page, with a location resource
     * and a newcomer response, and showMoreJobList for appended pages, each with a noMore flag.
     */
    interface JobDetailView extends BaseView<JobDetailPresenter> {
        /**
         * 下拉刷新结束
         */
        void refreshComplete();

        /**
         * The pay dialog receives the job, a classify url code String and the apply response in
         * one call.
         */
        void showPayDialog(WorkDetailEntity workDetailEntity, String partJobClassifyUrlCode, ApplyResponseEntity applyResponseEntity);

        /**
         * 显示确认弹窗
         *
         * @param workDetailEntity workDetailEntity
         */
        void showConfirmPop(WorkDetailEntity workDetailEntity, int remindFlag);


        /**
         * 设置第一个应该显示的服务信息
         *
         * @param resources 服务信息集合
         */
        void showRes(List<JumpEntity> resources);


        /**
         * 设置新人专享
         *
         * @param resources 服务信息集合
         */
        void showNewRes(List<JumpEntity> resources);

        /**
         * 完善信息，提高投递成功率
         *
         * @param resources 服务信息集合
         */
        void showPerfectRes(List<JumpEntity> resources);

        /**
         * 设置第二个应该显示的服务信息
         *
         * @param resource1 +资源轮播信息
         * @param resource2 包邮轮播信息
         */
        void showHead(List<JumpEntity> resource1, JumpEntity resource2);

        /**
         * 显示今日可报
         *
         * @param workEntities 数据列表
         */
        void showTodayJob(List<WorkEntity> workEntities);

        /**
         * 显示你可能感兴趣的工作
         *
         * @param workEntities 数据列表
         */
        void showRecommendJob(List<WorkEntity> workEntities);


        /**
         * 显示简历完善信息
         *
         * @param workDetailEntity workDetailEntity
         */
        void showPerfectDetailPop(PerfectJobDetailResp workDetailEntity);

        /**
         * 显示兼职列表
         *
         * @param workEntities 数据列表
         * @param noMore       是否还有更多
         */
        void showJobList(@NonNull List<WorkEntity> workEntities, LocationResources resource, boolean noMore, NewerInfoResp response);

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
         * 更新布局
         */
        void updateVLayout();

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


        /**
         * 从协议弹窗过来的报名成功
         */
        void onSignSuccess(int entity);


        /**
         * 弹窗信息回调方法
         */
        void confirmPopInfoBack(Map<String, ConfirmPopInfo> stringConfirmPopInfoMap);

        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);

        /**
         * The failure callback has no parameters, so the view cannot tell from this call why the
         * subsidy request failed.
         */
        void onGetCashSubsidyInfoFailed();
    }

    /**
     * loadMoreJobList takes the page number as an argument. Its results come back as void
     * callbacks carrying a noMore flag.
     */
    interface JobDetailPresenter extends IPresenter {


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
         * applyId is a long here, but confirmDelivery takes an int applyId. Narrowing a value
         * above 2147483647 would wrap, so ids passed between these calls need care.
         */
        void jumpToSuccess(ApplyResponseEntity responseEntity, long applyId);

        /**
         * Takes a long job id, while getApplyValidateState takes an int. The view's
         * showPerfectDetailPop accepts the matching PerfectJobDetailResp type.
         */
        void fetchPerfectDetail(long jobId);

        void getCashSubsidyInfo();

        /**
         * A job id appears in three types across this presenter: an int in getApplyValidateState,
         * a long here and in fetchPerfectDetail, and a String in getBossAccountIdId.
         */
        void getWorkDetail(long partJobId, int type);
    }
}
