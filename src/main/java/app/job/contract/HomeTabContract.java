/*
 * Declares the view/presenter pair for a tabbed home page. The presenter has the same six
 * no-argument requests as the simple home contract. The view adds showTab for tab configs, plus a
 * showRes that takes three jump lists and a single dial entry. Results move from presenter to view
 * only through void callbacks, with separate success and failure callbacks for subsidy info.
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

public interface HomeTabContract {
    /**
     * This showRes takes three lists and a dial entry. HomeSimpleView takes one list and a dial
     * entry, and HomeTabListView takes two lists, so a view written for one of these contracts
     * does not satisfy the others.
     */
    interface HomeTabView extends BaseView<HomeTabPresenter> {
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
         * @param recommendJump1 第一个图标
         * @param selectJump2    第二个图标
         * @param dial           拨号图标
         */
        void showRes(List<JumpEntity> recommendJump1, List<JumpEntity> selectJump2, List<JumpEntity> hotPartJump, JumpEntity dial);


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
     * None of the six requests take arguments, so any ids or location they need must come from
     * outside these calls.
     */
    interface HomeTabPresenter extends IPresenter {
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
