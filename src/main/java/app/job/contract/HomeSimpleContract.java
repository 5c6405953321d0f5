/*
 * Declares a smaller view/presenter pair for a simple home page. The presenter fetches home info,
 * recommended jobs, newcomer status, activity popups and subsidy info, and runs performTaoCMD. The
 * view receives refresh completion, resource entries, recommendations, search hints, popup jumps,
 * newcomer info, an empty state, and subsidy success or failure. Unlike HomeJobContract, it
 * declares no apply, tab or paging methods.
 */
package app.job.contract;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

public interface HomeSimpleContract {
    /**
     * Subsidy results come through two separate callbacks. The failure callback carries no
     * argument, so it gives the view no error detail.
     */
    interface HomeSimpleView extends BaseView<HomeSimplePresenter> {
        /**
         * 下拉刷新结束
         */
        void refreshComplete();

        /**
         * 设置第一个应该显示的服务信息
         *
         * @param resource1 优质兼职入口信息
         * @param dial      拨号电话入口信息
         */
        void showRes(List<JumpEntity> resource1, JumpEntity dial);


        /**
         * 显示猜你想做
         *
         * @param workEntities 数据列表
         */
        void showRecommendJob(List<WorkEntity> workEntities);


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
         * 显示EmptyView
         */
        void showEmpty();

        /**
         * 获取补贴信息成功
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);


        /**
         * 获取补贴信息请求异常
         */
        void onGetCashSubsidyInfoFailed();

    }

    /**
     * These are the same six no-argument signatures as HomeTabPresenter and HomeTabListPresenter,
     * but each is a distinct interface type.
     */
    interface HomeSimplePresenter extends IPresenter {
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
    }
}
