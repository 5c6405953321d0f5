/*
 * Declares the view/presenter pair for a tabbed home list page. It matches HomeTabContract except
 * that showRes takes two jump lists and no dial entry. The presenter fetches home info,
 * recommendations, newcomer status, activity popups and subsidy info, and runs performTaoCMD. The
 * view gets tabs, resources, recommendations, search hints, popups, newcomer info, an empty state
 * and subsidy results.
 */
package app.job.contract;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

public interface HomeTabListContract {
    /**
     * A class that implements HomeTabView cannot serve here unchanged, because showRes has a
     * different parameter list.
     */
    interface HomeTabListView extends BaseView<HomeTabListPresenter> {
        /**
         * 显示EmptyView
         */
        void showEmpty();

        void showTab(List<TabItemConfig> tabItemConfigs);

        /**
         * 下拉刷新结束
         */
        void refreshComplete();


        /**
         * 设置头部图标
         *
         * @param jump1 跳转信息
         */
        void showRes(List<JumpEntity> jump1, List<JumpEntity> jump2);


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
         * 获取补贴信息成功
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);


        /**
         * 获取补贴信息请求异常
         */
        void onGetCashSubsidyInfoFailed();

    }

    /**
     * The method set is the same as HomeTabPresenter's, but the interfaces are separate types, so
     * one class serves both only if it declares both.
     */
    interface HomeTabListPresenter extends IPresenter {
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
