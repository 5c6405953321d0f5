/*
 * Declares the task detail screen's view and presenter. The presenter is started with a Bundle and
 * has its own onDestroy. It fetches detail, tickets and recommended tasks, applies with goods and
 * ticket ids and a reward, and handles sharing, contacting service and moving to the detail, the
 * list or a link. The view exposes its Activity and shows tickets, the apply result,
 * recommendations, an error by int code, detail and limit reasons.
 */
package app.task.callback;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskDetailContract {

    public interface TaskDetailView extends BaseView<TaskDetailPresenter> {

        /**
         * Lets the presenter reach the view's Activity.
         */
        Activity getActivity();

        /**
         * 显示领取界面
         */
        void showTicketList(List<TicketBean> tickets);

        /**
         * 申请
         */
        void showApplyResult(TaskApplyBean taskApplyBean);

        void showRecommendTask(TaskListBean taskList);

        void showErrorFrag(int errorInt);

        void showTaskDetail(TaskDetailBean taskDetailBean);

        /**
         * 显示申请限制
         */
        void showLimitDialog(String limitDesc);

    }

    public interface TaskDetailPresenter extends IPresenter {

        void contractService();

        /**
         * 分享
         */
        void showShare();

        /**
         * 跳转任务详情
         */
        void jumpToTaskDetail();

        /**
         * 获取任务详情数据
         */
        void getNetData();

        /**
         * 申请任务
         *
         * @param goodsId  任务id
         * @param parseInt 优惠券ID
         */
        void applyTask(long goodsId, long parseInt, long reward);

        /**
         * 查询优惠券
         */
        void getTicketList(long goodsId);

        void getRecommandTask(long goodsId);

        /**
         * 跳转到任务列表
         */

        void jumpToList();


        void jumpToTaskLink();

        /**
         * The presenter's lifecycle is driven from outside: start takes an arguments Bundle and
         * onDestroy marks teardown.
         */
        void start(Bundle args);

        void onDestroy();
    }
}
