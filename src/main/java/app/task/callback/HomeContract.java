/*
 * Declares the home screen's view and presenter. The presenter loads home data, CPA user info and
 * finish state, incentive task counts and lists, and queries or receives directional tickets. The
 * view gets a matching callback for each of these: new user entrances, top tabs, home data,
 * incentive data, ticket popups and windows, swipe progress, and server or network errors. The
 * interfaces impose no call order of their own.
 */
package app.task.callback;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.NewUserEntranceBean;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class HomeContract {


    public interface HomeView extends BaseView<HomePresenter> {
        void showNewUserFloatEntrance(NewUserEntranceBean entrance);

        void newUserEntrance(NewUserEntranceBean entrance);

        void showNewUserPopupEntrance(NewUserEntranceBean entrance);

        /**
         * 服务异常的处理
         */
        void severError();

        /**
         * 显示网络异常
         */
        void showBadNet();

        void noticeCpaInitOrRefresh(String msg);

        /** 任务列表的tab */
        void showTaskTopTab(List<JumpEntity> resp);

        /** 更新首页数据 */
        void updateData(NewTaskHomeBean newTaskHomeBean);

        /** 显示激励任务数 */
        void showIncentiveNumber(IncentiveNumberResp resp);

        /** 展示激励任务 */
        void showIncentiveTask(TaskIncentiveResp item2);

        /** 显示刷新进度 */
        void showSwipeProgress();

        /** 隐藏刷新进度 */
        void hideSwipeProgress();

        void cpaTaskFinishToast(String msg);

        /** 显示定向优惠券 */
        void showDirectionalTicketPopup(List<DirectionalTicketBean> datas);

        /** 领取成功 */
        void receiveTickets(boolean isCpaAuth);

        void showTicketWindow(OrienteerInfoVO datas);
    }


    public interface HomePresenter extends IPresenter {

        /**
         * The flag selects whether a progress indicator goes with this load, as the same flag does
         * on queryTicket and receiveTicket.
         */
        void getNewTaskHome(boolean showProgress);

        void getCpaUserInfo();

        void getCpaTaskFinish();

        /**
         * 获取激励任务数
         *
         */
        void getIncentiveNumber();

        /**
         * 获取激励任务列表
         *
         */
        void getIncentiveTask(String typeId);

        /**
         * 首页定向优惠券查询
         * @param showProgress 是否显示 loading 框
         */
        void queryTicket(boolean showProgress);

        /**
         * 首页定向优惠券领取
         */
        void receiveTicket(boolean showProgress);
    }
}
