/*
 * Declares the apply detail pair: the presenter loads task detail, queries tickets for a goods id
 * and applies with a ticket id and a reward, and the view shows ticket lists, detail, the apply
 * result or a limit reason.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskApplyDetailContract {
    public interface TaskApplyDetailPresenter extends IPresenter {


        void getTaskDetail(long taskId);

        /**
         * 查询优惠券
         */
        void getTicketList(long goodsId);

        /**
         * 申请任务
         *
         * @param goodsId  任务id
         * @param parseInt 优惠券ID
         */
        void applyTask(long goodsId, long parseInt, long reward);

    }

    public interface TaskApplyDetailView extends BaseView<TaskApplyDetailPresenter> {

        /**
         * 用来处理领取列表
         */
        void showTicketList(List<TicketBean> ticketBeans);

        /**
         * 显示任务详情
         */
        void showTaskDetail(TaskDetailSecBean taskDetailSecBean);

        void showApplyResult(TaskApplyBean taskApplyBean);

        /**
         * 显示不能领取的原因
         */
        void showLimitDialog(String limitDesc);

    }

}
